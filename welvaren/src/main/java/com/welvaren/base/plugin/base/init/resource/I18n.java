package com.welvaren.base.plugin.base.init.resource;

import com.welvaren.base.plugin.base.LanguageUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The SDK's texts in the current language. A text's key is its Traditional Chinese wording; the
 * table of a language is the resource welvaren/i18n/&lt;language&gt;.properties (UTF-8).
 */
public class I18n {

    private static final Map<String, Properties> sTables = new HashMap<String, Properties>();

    /**
     * @return the text of key in the current language, or key itself when the language has no
     *         table or the table lacks key
     */
    public static String getString(String key) {
        Properties table = getTable(LanguageUtil.getCurrentLanguage());
        String text = table == null ? null : table.getProperty(key);
        return text != null ? text : key;
    }

    private static synchronized Properties getTable(String language) {
        if (language == null) {
            return null;
        }
        if (!sTables.containsKey(language)) {
            sTables.put(language, loadTable(language));
        }
        return sTables.get(language);
    }

    private static Properties loadTable(String language) {
        InputStream in = I18n.class.getClassLoader()
                .getResourceAsStream("welvaren/i18n/" + language + ".properties");
        if (in == null) {
            return null;
        }
        Properties table = new Properties();
        try (Reader reader = new InputStreamReader(in, "UTF-8")) {
            table.load(reader);
        } catch (IOException e) {
            throw new IllegalStateException("string table of " + language + " unreadable", e);
        }
        return table;
    }
}

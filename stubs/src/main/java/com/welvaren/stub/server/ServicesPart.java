// Stand-in for the service side of the game's servers used by the FN adapter's calls: head images
// (host "images"), translation ("translates"; "translates-demo" for a debuggable build), log events ("logs"), SDK data ("data"), HF game info
// and the players' contact e-mails ("api"). Data is kept in memory; every answer is computed from
// the request and the accounts of AccountsPart.
package com.welvaren.stub.server;

import com.welvaren.stub.server.AccountsPart.Account;
import com.welvaren.stub.server.StandInServer.Answer;
import com.welvaren.stub.server.StandInServer.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Serves the requests that StandInServer routes here by host label and path, finding the caller
 * through AccountsPart by the "token" parameter. Most handlers refuse with a failed envelope when
 * no account matches, but logEvent still records the event, with an empty uid. Uploaded heads,
 * contact e-mails and logged events live only in this object's maps, so they are lost when the
 * server stops.
 */
public final class ServicesPart implements StandInServer.Part {

    /** One logged event: its name, the uid of the player ("" before login) and its fields (JSON text). */
    public static final class Event {
        public final String name;
        public final String uid;
        public final String fields;

        Event(String name, String uid, String fields) {
            this.name = name;
            this.uid = uid;
            this.fields = fields;
        }
    }

    /** The HF mini-games on offer: id, name, modes, chapters. */
    private static final String[][] HF_GAMES = {
            {"1", "Star Puzzle", "easy,hard", "12"},
            {"2", "Dragon Run", "story", "8"},
    };

    private final Map<String, byte[]> mImages = new ConcurrentHashMap<>();
    private final Map<String, String> mImageTypes = new ConcurrentHashMap<>();
    private final Map<String, String> mContactEmails = new ConcurrentHashMap<>();
    private final List<Event> mEvents = Collections.synchronizedList(new ArrayList<>());
    private final AtomicInteger mNextImage = new AtomicInteger(1);
    private StandInServer mServer;

    @Override
    public void register(StandInServer server) {
        mServer = server;
        server.add("images", "/head/upload", this::uploadHead);
        server.add("images", "/head", this::getHead);
        // a debuggable build's sites are the demo ones ("translates-demo")
        for (String host : new String[]{"translates", "translates-demo"}) {
            server.add(host, "/translate", this::translate);
            server.add(host, "/translate/batch", this::translateBatch);
        }
        server.add("logs", "/event", this::logEvent);
        server.add("data", "/sdk/data", this::sdkData);
        server.add("api", "/hfgame/info", this::hfGameInfo);
        server.add("api", "/email/upload", this::uploadEmail);
    }

    /** Every event logged so far, oldest first: what the log server's reader sees. */
    public List<Event> events() {
        synchronized (mEvents) {
            return new ArrayList<>(mEvents);
        }
    }

    private Account player(Request r) {
        return mServer.part(AccountsPart.class).byToken(r.param("token"));
    }

    private Answer uploadHead(Request r) {
        Account account = player(r);
        if (account == null) {
            return Answer.fail("Please log in again");
        }
        String type = r.headers.getOrDefault("content-type", "");
        if (!isImage(r.body)) {
            return Answer.fail("The file is not a PNG or JPEG image");
        }
        String id = account.uid + "_" + mNextImage.getAndIncrement();
        mImages.put(id, r.body);
        mImageTypes.put(id, type);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("imageId", id);
        data.put("url", "https://" + r.headers.get("host") + "/head?id=" + id);
        data.put("type", r.param("type"));
        return Answer.ok("Uploaded", data);
    }

    private Answer getHead(Request r) {
        byte[] image = mImages.get(r.param("id"));
        if (image == null) {
            return Answer.status(404, "no such image: " + r.param("id"));
        }
        return Answer.bytes(mImageTypes.get(r.param("id")), image);
    }

    /** A stand-in translation: the text marked with its target language (unchanged when source is target). */
    private static String translateText(String source, String target, String text) {
        if (target.equalsIgnoreCase(source)) {
            return text;
        }
        // Unlike a real translation service, nothing is translated here. With source "en", target
        // "fr" and text "Hi", the result is "[fr] Hi". With target "EN" and source "en", "Hi"
        // comes back unchanged, because the check ignores case.
        return "[" + target + "] " + text;
    }

    private Answer translate(Request r) {
        String target = r.param("target");
        if (target.isEmpty()) {
            return Answer.fail("No target language");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("result", translateText(r.param("source"), target, r.param("content")));
        return Answer.ok("Translated", data);
    }

    /** content is a JSON array of objects; each one's "content" is translated, its other fields kept. */
    private Answer translateBatch(Request r) {
        String target = r.param("target");
        if (target.isEmpty()) {
            return Answer.fail("No target language");
        }
        JSONArray items;
        try {
            items = new JSONArray(r.param("content"));
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                item.put("content", translateText(r.param("source"), target, item.getString("content")));
            }
        } catch (JSONException e) {
            return Answer.fail("content must be a JSON array of objects with a content: " + e.getMessage());
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("result", items.toString());
        return Answer.ok("Translated", data);
    }

    private Answer logEvent(Request r) {
        String name = r.param("event");
        if (name.isEmpty()) {
            return Answer.fail("No event name");
        }
        Account account = player(r);
        mEvents.add(new Event(name, account == null ? "" : account.uid, r.param("fields")));
        return Answer.ok("Logged", null);
    }

    /** The player's data at the servers. */
    private Answer sdkData(Request r) {
        Account account = player(r);
        if (account == null) {
            return Answer.fail("Please log in again");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("uid", account.uid);
        data.put("userName", account.userName);
        data.put("loginType", account.loginType);
        data.put("bindEmail", account.email.isEmpty() ? "0" : "1");
        data.put("contactEmail", mContactEmails.getOrDefault(account.uid, ""));
        data.put("client_id", r.param("client_id"));
        data.put("server_id", r.param("server_id"));
        return Answer.ok("OK", data);
    }

    private Answer hfGameInfo(Request r) {
        Account account = player(r);
        if (account == null) {
            return Answer.fail("Please log in again");
        }
        List<Object> games = new ArrayList<>();
        for (String[] game : HF_GAMES) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", game[0]);
            item.put("name", game[1]);
            item.put("modes", game[2]);
            item.put("chapters", game[3]);
            games.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("uid", account.uid);
        data.put("games", games);
        return Answer.ok("OK", data);
    }

    private Answer uploadEmail(Request r) {
        Account account = player(r);
        if (account == null) {
            return Answer.fail("Please log in again");
        }
        String email = r.param("email");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return Answer.fail("Please enter a valid e-mail address");
        }
        mContactEmails.put(account.uid, email);
        return Answer.ok("E-mail saved", null);
    }

    private static boolean isImage(byte[] b) {
        boolean png = b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
        boolean jpeg = b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8;
        return png || jpeg;
    }
}

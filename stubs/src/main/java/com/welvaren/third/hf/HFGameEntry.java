// Stand-in for the HF mini-game service: its game page. Opening a game gives the player a role in
// it; each chapter the player clears is logged; closing the page exits the game with where the
// player got to. The page is a plain panel with a "Clear chapter" button and a close button.
package com.welvaren.third.hf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public class HFGameEntry {

    public interface GameListener {
        void onRole(String roleId);

        void onLog(String data);

        void onExit(String exitInfo);
    }

    private static final HFGameEntry sInstance = new HFGameEntry();

    private HFGameEntry() {
    }

    public static HFGameEntry getInstance() {
        return sInstance;
    }

    /**
     * Opens game gameId in mode at chapter (a number; empty means 1) for the player.
     */
    public void open(Activity activity, final String playerId, final String gameId, final String mode,
                     String chapter, final GameListener listener) {
        final int[] current = {parseChapter(chapter)};
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#FF1E2A44"));
        root.setPadding(40, 40, 40, 40);
        final TextView state = new TextView(activity);
        state.setTextColor(Color.WHITE);
        state.setText("Game " + gameId + " (" + mode + ") chapter " + current[0]);
        root.addView(state);
        Button clear = new Button(activity);
        clear.setText("Clear chapter");
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLog(json("event", "clear_chapter", "game_id", gameId, "mode", mode,
                        "chapter", String.valueOf(current[0])));
                current[0]++;
                state.setText("Game " + gameId + " (" + mode + ") chapter " + current[0]);
            }
        });
        root.addView(clear);
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        root.addView(close);
        dialog.setContentView(root);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onExit(json("game_id", gameId, "mode", mode, "chapter", String.valueOf(current[0])));
            }
        });
        dialog.show();
        listener.onRole("hf" + gameId + "_" + playerId);
    }

    private static int parseChapter(String chapter) {
        try {
            return Math.max(1, Integer.parseInt(chapter));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private static String json(String... keyValues) {
        JSONObject obj = new JSONObject();
        try {
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                obj.put(keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return obj.toString();
    }
}

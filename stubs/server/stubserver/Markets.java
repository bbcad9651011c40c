// Stand-in for the app's PHP backend (not the real server): market hours by the server clock and
// game.php, which takes "type-place-amount,..." bets on an open market (or before it opens) and
// charges the wallet.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Markets {
    private Markets() {
    }

    /** "HH:mm" or "HH:mm:ss" as minute of the day ("24:00" = 1440); -1 when invalid. */
    static int minute(String time) {
        String[] p = time == null ? new String[0] : time.trim().split(":", -1);
        if (p.length < 2 || p.length > 3) return -1;
        try {
            int h = Integer.parseInt(p[0]), m = Integer.parseInt(p[1]), s = p.length == 3 ? Integer.parseInt(p[2]) : 0;
            if (h < 0 || h > 24 || m < 0 || m > 59 || s < 0 || s > 59) return -1;
            if (h == 24 && (m != 0 || s != 0)) return -1;
            return h * 60 + m;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Open inclusive, close exclusive; close before open is overnight; equal times are closed. */
    static boolean openAt(String open, String close, int minute) {
        int start = minute(open), end = minute(close);
        if (start < 0 || end < 0 || start == end) return false;
        if (start == 1440) start = 0;
        if (start == end) return false;
        if (start < end) return minute >= start && minute < end;
        return minute >= start || minute < end;
    }

    /** A copy of the markets with market_status "open"/"closed" by the server clock. */
    static JsonArray withStatus(StubServer s, JsonArray markets) {
        JsonArray out = new JsonArray();
        int now = s.nowMinute();
        for (JsonElement e : markets) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            boolean open = openAt(StubServer.str(m, "open_time"), StubServer.str(m, "close_time"), now);
            m.addProperty("market_status", open ? "open" : "closed");
            out.add(m);
        }
        return out;
    }

    private static JsonObject find(JsonArray markets, String name) {
        for (JsonElement e : markets) {
            if (StubServer.str(e.getAsJsonObject(), "game_name").trim().equalsIgnoreCase(name)) return e.getAsJsonObject();
        }
        return null;
    }

    /** game.php: {token, mobile, amount: "type-place-amount,...", gtype, game: market name}. */
    static JsonObject placeBets(StubServer s, JsonObject req) {
        StubServer.Account a = s.auth(StubServer.str(req, "mobile"), StubServer.str(req, "token"));
        if (a == null) return StubServer.result(false, "Invalid session, please login again");
        String name = StubServer.str(req, "game").trim();
        String group = "0";
        JsonObject market = find(s.markets("game"), name);
        if (market == null) {
            market = find(s.markets("game2"), name);
            group = "1";
        }
        if (market == null) return StubServer.result(false, "Unknown market " + name);
        String marketName = StubServer.str(market, "game_name");
        // Bets are taken while the market is open and, as GGameStage's options allow, before its open time.
        String open = StubServer.str(market, "open_time");
        int now = s.nowMinute();
        if (!openAt(open, StubServer.str(market, "close_time"), now) && now >= minute(open)) {
            return StubServer.result(false, marketName + " is closed now");
        }
        List<String> remarks = new ArrayList<>();
        List<Long> amounts = new ArrayList<>();
        long total = 0;
        for (String part : StubServer.str(req, "amount").split(",")) {
            String[] p = part.trim().split("-");
            long amount = p.length == 3 ? StubServer.amount(p[2]) : -1;
            if (amount <= 0 || !p[0].matches("[0-3]") || !p[1].matches("\\d{1,3}")) {
                return StubServer.result(false, "Invalid bet: " + part.trim());
            }
            int type = Integer.parseInt(p[0]), place = Integer.parseInt(p[1]);
            String label;
            if (type == 1 && place >= 1 && place <= 100) label = "Jodi " + String.format("%02d", place % 100);
            else if (type == 0 && place <= 99) label = "Jodi " + String.format("%02d", place);
            else if (type == 2 && place <= 9) label = "Andar " + place;
            else if (type == 3 && place <= 9) label = "Bahar " + place;
            else return StubServer.result(false, "Invalid bet: " + part.trim());
            remarks.add(marketName + " " + label);
            amounts.add(amount);
            total += amount;
        }
        if (total > a.wallet) return StubServer.result(false, "Insufficient wallet balance");
        a.wallet -= total;
        for (int i = 0; i < remarks.size(); i++) s.addRow(a, amounts.get(i), "bid", remarks.get(i), "", group);
        JsonObject o = StubServer.result(true, remarks.size() + " bets placed on " + marketName + ", total " + total);
        o.addProperty("wallet_balance", String.valueOf(a.wallet));
        return o;
    }
}

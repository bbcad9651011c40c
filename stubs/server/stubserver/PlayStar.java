// Stand-in for the app's PHP backend (not the real server): Play Star rounds of a fixed length by the
// server clock (time_game.php), bets on 0-9 while a round is open (time_bet.php), a drawn result and
// paid winners once a round has ended (time_checkwinner.php), round and bet history (time_history.php).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class PlayStar {
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    static final class Bet {
        String mobile;
        int number;
        long amount, win;
        long at;
    }

    static final class Round {
        long start, end;
        Integer result;
        final List<Bet> bets = new ArrayList<>();
    }

    private final StubServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<Long, Round> rounds = new TreeMap<>();
    /** The next result to draw instead of a random one (test seam), or null. */
    Integer seed;

    PlayStar(StubServer server) {
        this.server = server;
    }

    void reset() {
        rounds.clear();
        seed = null;
    }

    private long length() {
        return Math.max(10, server.settingInt("playstar_round_seconds", 60)) * 1000L;
    }

    /** The round that holds the given moment, created when first asked for. */
    private Round round(long at) {
        long n = at / length();
        return rounds.computeIfAbsent(n, k -> {
            Round r = new Round();
            r.start = k * length();
            r.end = r.start + length();
            return r;
        });
    }

    private String id(Round r) {
        return StubServer.format(r.start, "yyyyMMddHHmmss");
    }

    private Round find(String id) {
        for (Round r : rounds.values()) {
            if (id(r).equals(id.trim())) return r;
        }
        return null;
    }

    /** Draws the result of every ended round and pays its winners by the rate. */
    void settle() {
        long now = server.now();
        round(now);
        int rate = server.settingInt("playstar_rate_amount", 10), win = server.settingInt("playstar_win_amount", 90);
        for (Round r : rounds.values()) {
            if (r.result != null || r.end > now) continue;
            r.result = seed != null ? seed : random.nextInt(10);
            seed = null;
            for (Bet b : r.bets) {
                if (b.number != r.result) continue;
                b.win = rate > 0 ? b.amount * win / rate : 0;
                StubServer.Account a = server.accounts.get(b.mobile);
                a.wallet += b.win;
                server.addRow(a, b.win, "play_star_win", "Play Star " + id(r) + " won on " + b.number, "", "0");
            }
        }
    }

    JsonObject liveGame() {
        long now = server.now();
        Round r = round(now);
        JsonObject d = new JsonObject();
        d.addProperty("status", "open");
        d.addProperty("game_number", id(r));
        d.addProperty("start_time", StubServer.format(r.start, TIME));
        d.addProperty("betting_close_time", StubServer.format(r.end, TIME));
        d.addProperty("betting_open", "1");
        d.addProperty("remaining_seconds", String.valueOf((r.end - now + 999) / 1000));
        d.addProperty("server_time", StubServer.format(now, TIME));
        JsonObject o = StubServer.result(true, "Success");
        o.addProperty("success", true);
        o.add("data", d);
        return o;
    }

    /** time_bet.php: {token, mobile, game_id, bets: [{number, amount}]}. */
    JsonObject bet(JsonObject req) {
        StubServer.Account a = server.auth(StubServer.str(req, "mobile"), StubServer.str(req, "token"));
        if (a == null) return StubServer.result(false, "Invalid session, please login again");
        Round r = round(server.now());
        if (!id(r).equals(StubServer.str(req, "game_id").trim())) return StubServer.result(false, "Betting is closed for this round");
        int min = server.settingInt("playstar_min_bid", 10);
        List<Bet> bets = new ArrayList<>();
        long total = 0;
        JsonArray list = req.has("bets") && req.get("bets").isJsonArray() ? req.getAsJsonArray("bets") : new JsonArray();
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            Bet b = new Bet();
            b.mobile = a.mobile;
            b.amount = StubServer.amount(StubServer.str(o, "amount"));
            if (!StubServer.str(o, "number").matches("[0-9]")) return StubServer.result(false, "Invalid number " + StubServer.str(o, "number"));
            b.number = Integer.parseInt(StubServer.str(o, "number"));
            if (b.amount < min) return StubServer.result(false, "Minimum play amount is " + min + " for number " + b.number);
            b.at = server.now();
            bets.add(b);
            total += b.amount;
        }
        if (bets.isEmpty()) return StubServer.result(false, "No bets");
        if (total > a.wallet) return StubServer.result(false, "Insufficient wallet balance");
        a.wallet -= total;
        for (Bet b : bets) {
            r.bets.add(b);
            server.addRow(a, b.amount, "play_star_bet", "Play Star " + id(r) + " number " + b.number, "", "0");
        }
        JsonObject o = StubServer.result(true, bets.size() + " bets placed, total " + total);
        o.addProperty("wallet_balance", String.valueOf(a.wallet));
        return o;
    }

    /** time_checkwinner.php: {username, token, gameid}; success false until the result exists. */
    JsonObject checkWinner(JsonObject req) {
        StubServer.Account a = server.auth(StubServer.str(req, "username"), StubServer.str(req, "token"));
        Round r = find(StubServer.str(req, "gameid"));
        JsonObject o = new JsonObject();
        if (a == null || r == null || r.result == null) {
            o.addProperty("success", false);
            o.addProperty("message", a == null ? "Invalid session" : "Result not declared yet");
            return o;
        }
        JsonObject d = new JsonObject();
        d.addProperty("game_id", id(r));
        d.addProperty("game_number", id(r));
        d.addProperty("result", r.result);
        d.addProperty("wallet_balance", String.valueOf(a.wallet));
        long bet = 0, won = 0;
        for (Bet b : r.bets) {
            if (!b.mobile.equals(a.mobile)) continue;
            bet += b.amount;
            won += b.win;
        }
        if (bet > 0) {
            JsonObject s = new JsonObject();
            s.addProperty("total_bet_amount", bet);
            s.addProperty("total_win_amount", won);
            s.addProperty("total_lose_amount", won > 0 ? 0 : bet);
            s.addProperty("total_status", won > 0 ? "won" : "lost");
            d.add("summary", s);
        }
        o.addProperty("success", true);
        o.add("data", d);
        return o;
    }

    /** time_history.php: {username, token, gameid}: ended rounds and the user's bets, newest first. */
    JsonObject history(JsonObject req) {
        StubServer.Account a = server.auth(StubServer.str(req, "username"), StubServer.str(req, "token"));
        JsonObject o = new JsonObject();
        o.addProperty("success", a != null);
        if (a == null) return o;
        JsonArray results = new JsonArray(), bets = new JsonArray();
        List<Round> list = new ArrayList<>(rounds.values());
        for (int i = list.size() - 1; i >= 0; i--) {
            Round r = list.get(i);
            if (r.result != null && results.size() < 20) {
                JsonObject g = new JsonObject();
                g.addProperty("game_number", id(r));
                g.addProperty("result", String.valueOf(r.result));
                g.addProperty("start_time", StubServer.format(r.start, TIME));
                g.addProperty("betting_close_time", StubServer.format(r.end, TIME));
                g.addProperty("completed_at", StubServer.format(r.end, TIME));
                results.add(g);
            }
            for (int j = r.bets.size() - 1; j >= 0; j--) {
                Bet b = r.bets.get(j);
                if (!b.mobile.equals(a.mobile)) continue;
                JsonObject u = new JsonObject();
                u.addProperty("game_id", id(r));
                u.addProperty("bet_number", String.valueOf(b.number));
                u.addProperty("amount", String.valueOf(b.amount));
                u.addProperty("result", r.result == null ? "" : String.valueOf(r.result));
                u.addProperty("status", r.result == null ? "PENDING" : b.win > 0 ? "WIN" : "LOSS");
                u.addProperty("win_amount", String.valueOf(b.win));
                u.addProperty("created_at", StubServer.format(b.at, TIME));
                bets.add(u);
            }
        }
        JsonObject d = new JsonObject();
        d.add("user_bets", bets);
        d.add("game_results", results);
        o.add("data", d);
        return o;
    }
}

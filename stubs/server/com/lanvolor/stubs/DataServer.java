/*
 * Answers the app's data and live-timing requests from one JSON file on a loopback port chosen by
 * the system; an unknown path gets 404 with "not found", and any exception while building a reply
 * gets 500 with the exception's text.
 */
package com.lanvolor.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's PHP data server and for the live-timing web page, on 127.0.0.1. Every
 * reply is computed from the data file (stubs/server/data.json, or the file named by the system
 * property lanvolor.dataFile). start() points ManageJson and SC_ResultsFragment at it through the
 * system properties lanvolor.dataUrl and lanvolor.liveUrl.
 */
public class DataServer {

    static final String[] CATEGORIE = {"", "MotoGP", "Moto2", "Moto3", "500cc", "350cc", "250cc",
            "125cc", "80cc", "50cc"};
    static final int[] PUNTI = {25, 20, 16, 13, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1};

    private final JSONObject data;

    DataServer(JSONObject data) {
        this.data = data;
    }

    /** Starts one server per JVM, unless the properties already point at one. */
    public static synchronized void start() throws IOException, JSONException {
        // A second call in the same JVM returns at once, because the properties set below already
        // name the first server.
        if (System.getProperty("lanvolor.dataUrl") != null) return;
        String file = System.getProperty("lanvolor.dataFile", "stubs/server/data.json");
        final DataServer server = new DataServer(new JSONObject(
                new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> server.handle(exchange));
        http.start();
        String base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        System.setProperty("lanvolor.liveUrl", base + "live/");
        System.setProperty("lanvolor.dataUrl", base);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body;
        int status = 200;
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            body = reply(path, params(exchange.getRequestURI().getRawQuery()));
            if (body == null) {
                status = 404;
                body = "not found";
            }
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> params(String query) {
        Map<String, String> map = new HashMap<>();
        if (query == null) return map;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    String reply(String path, Map<String, String> p) throws JSONException {
        if (path.startsWith("live/")) return live(path.substring(5));
        switch (path) {
            case "selectPiloti.php": return piloti(p).toString();
            case "selectSchedaPilota.php": return schedaPilota(p).toString();
            case "selectTeam.php": return team(p).toString();
            case "selectSchedaTeam.php": return schedaTeam(p).toString();
            case "selectCircuiti.php": return circuiti(p).toString();
            case "selectRecord.php": return records(p).toString();
            case "selectClassifiche.php": return classifiche(p).toString();
            case "selectAlbo.php": return albo(p).toString();
            default: return null;
        }
    }

    // ----------------------------------------------------------------- data look-ups

    private static int num(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null || v.isEmpty() ? 0 : Integer.parseInt(v);
    }

    private JSONObject season(Map<String, String> p) throws JSONException {
        JSONObject seasons = data.getJSONObject("stagioni");
        String year = p.get("stagione");
        return year != null && seasons.has(year) ? seasons.getJSONObject(year) : null;
    }

    private static List<JSONObject> list(JSONObject season, String key) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        JSONArray array = season == null ? null : season.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) rows.add(array.getJSONObject(i));
        return rows;
    }

    private static JSONObject byId(List<JSONObject> rows, int id) {
        for (JSONObject row : rows) if (row.optInt("id") == id) return row;
        return null;
    }

    private JSONObject rider(int id) throws JSONException {
        return byId(list(data, "piloti"), id);
    }

    private static JSONObject results(JSONObject circuit) {
        JSONObject r = circuit.optJSONObject("risultati");
        return r == null ? new JSONObject() : r;
    }

    /**
     * A circuit counts as raced once its results hold the race session, stored under key "8".
     */
    private static boolean disputed(JSONObject circuit) {
        return results(circuit).has("8");
    }

    /** Race finishing place of a rider at a circuit: 1.., -1 retired, 0 none. */
    private static int place(JSONObject circuit, int idPilota) throws JSONException {
        JSONArray race = results(circuit).optJSONArray("8");
        for (int i = 0; race != null && i < race.length(); i++) {
            JSONObject row = race.getJSONObject(i);
            if (row.getInt("pilota") == idPilota)
                return row.getString("tempo").startsWith("R") ? -1 : i + 1;
        }
        return 0;
    }

    // ----------------------------------------------------------------- endpoints

    private JSONObject piloti(Map<String, String> p) throws JSONException {
        JSONObject season = season(p);
        JSONObject out = new JSONObject();
        JSONArray rows = new JSONArray();
        int scelta = num(p, "scelta");
        // With legends=1, riders marked legend come from the whole data file, not the season, with
        // number 0 and no team.
        if (scelta == 1 && num(p, "legends") == 1) {
            for (JSONObject r : list(data, "piloti")) {
                if (!r.optBoolean("legend")) continue;
                rows.put(new JSONObject().put("id", r.getInt("id")).put("nome", r.getString("nome"))
                        .put("numero", 0).put("nazione", r.getInt("nazione")).put("team", "").put("idTeam", 0));
            }
            return out.put("piloti", rows);
        }
        List<JSONObject> teams = list(season, "teams");
        List<JSONObject> circuits = list(season, "circuiti");
        for (JSONObject sp : list(season, "piloti")) {
            int id = sp.getInt("id");
            JSONObject r = rider(id);
            if (scelta == 0) {
                rows.put(new JSONObject().put("id", id));
            } else if (scelta == 1) {
                rows.put(new JSONObject().put("id", id).put("nome", r.getString("nome"))
                        .put("numero", sp.getInt("numero")).put("nazione", r.getInt("nazione"))
                        .put("team", byId(teams, sp.getInt("idTeam")).getString("nome"))
                        .put("idTeam", sp.getInt("idTeam")));
            } else {
                int punti = 0;
                List<Integer> places = new ArrayList<>();
                for (JSONObject c : circuits) {
                    int place = place(c, id);
                    if (place > 0) {
                        places.add(place);
                        // A rider placed third, for example, adds PUNTI[2], 16 points; a place
                        // past fifteenth is still kept in pesoPos but scores nothing, and
                        // retirements (-1) are skipped entirely.
                        if (place <= PUNTI.length) punti += PUNTI[place - 1];
                    }
                }
                Collections.sort(places);
                rows.put(new JSONObject().put("id", id).put("nome", r.getString("nome"))
                        .put("nazione", r.getInt("nazione")).put("numeroMoto", sp.getInt("numero"))
                        .put("idSquadra", sp.getInt("idTeam")).put("punti", punti)
                        .put("pesoPos", new JSONArray(places)));
            }
        }
        // scelta 0 answers only the ids, under idsPiloti; other values also carry success, 1 when
        // at least one rider was found.
        if (scelta == 0) return out.put("idsPiloti", rows);
        return out.put("success", rows.length() > 0 ? 1 : 0).put("piloti", rows);
    }

    private JSONObject schedaPilota(Map<String, String> p) throws JSONException {
        JSONObject out = new JSONObject();
        JSONObject r = rider(num(p, "idPilota"));
        List<JSONObject> career = list(r, "carriera");
        if (num(p, "scelta") == 1) {
            // idCategoria is clamped to 0..9, and 0 picks the empty name, which keeps seasons of
            // every category.
            String categoria = CATEGORIE[Math.max(0, Math.min(9, num(p, "idCategoria")))];
            JSONArray albo = new JSONArray();
            for (JSONObject s : career) {
                if (!categoria.isEmpty() && !categoria.equals(s.getString("categoria"))) continue;
                albo.put(new JSONObject().put("stagione", s.getInt("stagione"))
                        .put("partenze", s.getInt("partenze")).put("vittorie", s.getInt("vittorie"))
                        .put("secondo", s.getInt("secondo")).put("terzo", s.getInt("terzo"))
                        .put("poles", s.getInt("poles")).put("punti", s.getInt("punti"))
                        .put("posizione", s.getInt("posizione")).put("moto", s.getString("moto"))
                        .put("podi", s.getInt("vittorie") + s.getInt("secondo") + s.getInt("terzo"))
                        .put("nomeClasse", s.getString("categoria")));
            }
            return out.put("albo", albo);
        }
        if (r == null) return out.put("success", 0);
        JSONObject season = season(p);
        JSONObject sp = byId(list(season, "piloti"), r.getInt("id"));
        JSONObject team = sp == null ? null : byId(list(season, "teams"), sp.getInt("idTeam"));
        JSONObject primaV = r.optJSONObject("primaVittoria");
        JSONObject pilota = new JSONObject().put("nome", r.getString("nome"))
                .put("numero", sp == null ? 0 : sp.getInt("numero"))
                .put("altezza", r.getInt("altezza")).put("peso", r.getInt("peso"))
                .put("nazione", r.getInt("nazione")).put("dataNascita", r.getString("dataNascita"))
                .put("team", team == null ? "" : team.getString("nome"))
                .put("idTeam", team == null ? 0 : team.getInt("id"));
        String[] keys = {"MotoGP", "M2", "M3", "500", "350", "250", "125", "80", "50"};
        // For each category, es gets the first season listed for it in the career array and pv the
        // entry of primaVittoria, both "-" when absent.
        for (int c = 1; c <= 9; c++) {
            String esordio = "-";
            for (JSONObject s : career)
                if (s.getString("categoria").equals(CATEGORIE[c]) && esordio.equals("-"))
                    esordio = "" + s.getInt("stagione");
            pilota.put("es" + keys[c - 1], esordio);
            pilota.put("pv" + keys[c - 1], primaV == null ? "-" : primaV.optString(CATEGORIE[c], "-"));
        }
        JSONArray piazzamenti = new JSONArray();
        JSONArray piazzaCir = new JSONArray();
        for (JSONObject c : list(season, "circuiti")) {
            piazzamenti.put(place(c, r.getInt("id")));
            piazzaCir.put(c.getString("breve"));
        }
        Map<String, JSONObject> stats = new LinkedHashMap<>();
        for (JSONObject s : career) {
            String categoria = s.getString("categoria");
            JSONObject st = stats.get(categoria);
            if (st == null) {
                st = new JSONObject().put("categoria", categoria).put("nWc", 0).put("wcAnni", "")
                        .put("vittorie", 0).put("secondo", 0).put("terzo", 0).put("poles", 0)
                        .put("partenze", 0).put("podi", 0);
                stats.put(categoria, st);
            }
            for (String k : Arrays.asList("vittorie", "secondo", "terzo", "poles", "partenze"))
                st.put(k, st.getInt(k) + s.getInt(k));
            st.put("podi", st.getInt("podi") + s.getInt("vittorie") + s.getInt("secondo") + s.getInt("terzo"));
            // A season finished first counts as a title, and the years are joined with spaces, for
            // example "2019 2020".
            if (s.getInt("posizione") == 1) {
                st.put("nWc", st.getInt("nWc") + 1);
                String anni = st.getString("wcAnni");
                st.put("wcAnni", anni.isEmpty() ? "" + s.getInt("stagione") : anni + " " + s.getInt("stagione"));
            }
        }
        return out.put("success", 1).put("pilota", new JSONArray().put(pilota))
                .put("piazzamenti", piazzamenti).put("piazzaCir", piazzaCir)
                .put("stat", new JSONArray(new ArrayList<>(stats.values())));
    }

    private JSONObject team(Map<String, String> p) throws JSONException {
        JSONObject season = season(p);
        JSONArray rows = new JSONArray();
        if (num(p, "scelta") == 3) {
            for (JSONObject f : list(season, "factory"))
                rows.put(new JSONObject().put("id", f.getInt("id")).put("name", f.getString("name")));
            return new JSONObject().put("factory", rows);
        }
        int idFactory = num(p, "idFactory");
        for (JSONObject t : list(season, "teams")) {
            if (idFactory > 0 && t.getInt("idFactory") != idFactory) continue;
            rows.put(new JSONObject().put("id", t.getInt("id")).put("nome", t.getString("nome"))
                    .put("motore", t.getString("motore")).put("idNazione", t.getInt("idNazione")));
        }
        return new JSONObject().put("teams", rows);
    }

    private JSONObject schedaTeam(Map<String, String> p) throws JSONException {
        JSONObject season = season(p);
        JSONObject t = byId(list(season, "teams"), num(p, "idTeam"));
        JSONArray rows = new JSONArray();
        for (JSONObject sp : list(season, "piloti")) {
            if (t == null || sp.getInt("idTeam") != t.getInt("id")) continue;
            JSONObject r = rider(sp.getInt("id"));
            rows.put(new JSONObject().put("nomeTeam", t.getString("nome"))
                    .put("idNazioneTeam", t.getInt("idNazione")).put("nomeMotore", t.getString("motore"))
                    .put("siglaMotore", t.getString("siglaMotore")).put("sede", t.getString("sede"))
                    .put("teamManager", t.getString("teamManager")).put("idPilota", r.getInt("id"))
                    .put("nomePilota", r.getString("nome")).put("numeroMoto", sp.getInt("numero"))
                    .put("idNazionePilota", r.getInt("nazione")));
        }
        return new JSONObject().put("team", rows);
    }

    private JSONObject circuiti(Map<String, String> p) throws JSONException {
        List<JSONObject> circuits = list(season(p), "circuiti");
        if (num(p, "scelta") == 2) {
            JSONObject c = byId(circuits, num(p, "idCircuit"));
            JSONArray rows = new JSONArray();
            if (c != null) {
                JSONObject row = new JSONObject();
                for (String k : new String[]{"nome", "luogo", "fp1", "fp2", "fp3", "fp4", "q1", "q2",
                        "wup", "race", "gmt", "nomeCir", "primoGP", "giri", "lunghezza", "curveSx",
                        "curveDx", "lati", "longi", "cityId", "urlLive", "idSess"})
                    row.put(k, c.get(k));
                rows.put(row);
            }
            return new JSONObject().put("circuit", rows);
        }
        JSONArray rows = new JSONArray();
        JSONArray podiums = new JSONArray();
        for (JSONObject c : circuits) {
            rows.put(new JSONObject().put("id", c.getInt("id")).put("data", c.getString("race"))
                    .put("fp1", c.getString("fp1")).put("gmt", c.getInt("gmt"))
                    .put("disputed", disputed(c)));
            if (!disputed(c)) continue;
            JSONArray race = results(c).getJSONArray("8");
            JSONArray podium = new JSONArray();
            for (int i = 0; i < 3 && i < race.length(); i++) {
                JSONObject r = rider(race.getJSONObject(i).getInt("pilota"));
                podium.put(new JSONObject().put("place", r.getString("nome")).put("nation", r.getInt("nazione")));
            }
            podiums.put(podium);
        }
        return new JSONObject().put("circuiti", rows).put("podium", podiums);
    }

    private JSONObject records(Map<String, String> p) throws JSONException {
        JSONArray rows = new JSONArray();
        JSONArray records = data.getJSONObject("records").optJSONArray("" + num(p, "idCircuit"));
        for (int i = 0; records != null && i < records.length(); i++) {
            JSONObject rec = records.getJSONObject(i);
            JSONObject r = rider(rec.getInt("pilota"));
            rows.put(new JSONObject().put("stage", rec.getInt("stage")).put("time", rec.getString("time"))
                    .put("speed", rec.getString("speed")).put("recordName", rec.getString("recordName"))
                    .put("pilotName", r.getString("nome")).put("engine", rec.getString("engine"))
                    .put("pilotNation", "" + r.getInt("nazione")));
        }
        return new JSONObject().put("records", rows);
    }

    private JSONObject classifiche(Map<String, String> p) throws JSONException {
        JSONObject season = season(p);
        JSONObject c = byId(list(season, "circuiti"), num(p, "idCircuit"));
        JSONArray rows = new JSONArray();
        JSONArray session = c == null ? null : results(c).optJSONArray("" + num(p, "session"));
        List<JSONObject> piloti = list(season, "piloti");
        List<JSONObject> teams = list(season, "teams");
        for (int i = 0; session != null && i < session.length(); i++) {
            JSONObject row = session.getJSONObject(i);
            JSONObject sp = byId(piloti, row.getInt("pilota"));
            JSONObject team = byId(teams, sp.getInt("idTeam"));
            rows.put(new JSONObject().put("session", row.getString("tempo"))
                    .put("pilota", rider(row.getInt("pilota")).getString("nome"))
                    .put("engine", team.getString("motore"))
                    // the starting place, 1 for pole
                    .put("posGrid", row.optInt("grid", i + 1)));
        }
        return new JSONObject().put("results", rows);
    }

    private JSONObject albo(Map<String, String> p) throws JSONException {
        int year = num(p, "year");
        String categoria = CATEGORIE[Math.max(0, Math.min(9, num(p, "categoria")))];
        JSONArray rows = new JSONArray();
        for (JSONObject a : list(data, "albo")) {
            if (a.getInt("tipo") != num(p, "filtro")) continue;
            if (year != 0 && a.getInt("season") != year) continue;
            if (!categoria.isEmpty() && !categoria.equals(a.getString("category"))) continue;
            JSONObject r = a.has("pilota") ? rider(a.getInt("pilota")) : null;
            rows.put(new JSONObject().put("season", "" + a.getInt("season"))
                    .put("name", r == null ? a.getString("name") : r.getString("nome"))
                    .put("nation", r == null ? a.getInt("nation") : r.getInt("nazione"))
                    .put("category", a.getString("category")).put("engine", a.getString("engine")));
        }
        return new JSONObject().put("albo", rows);
    }

    /** A circuit's page for session n on the live-timing site. */
    private static String pagina(String urlLive, int sessione) {
        // Sessions 1 to 4 map to free-practice pages, 5 and 6 to qualifying, 7 to warm-up, and
        // anything higher to the race page itself; session 2, for example, turns "corsa" into
        // "prove-libere-2" in the URL.
        if (sessione <= 4) return urlLive.replace("corsa", "prove-libere-" + sessione);
        if (sessione <= 6) return urlLive.replace("corsa", "qualificazioni");
        return sessione == 7 ? urlLive.replace("corsa", "wurm_up") : urlLive;
    }

    /** A live-timing page: the rows of the session live now on it, as the app's parser reads them. */
    private String live(String page) throws JSONException {
        StringBuilder html = new StringBuilder("<html><body><div class=\"tabs-content\"><div class=\"active\"><table><tbody>");
        JSONObject seasons = data.getJSONObject("stagioni");
        for (java.util.Iterator<String> it = seasons.keys(); it.hasNext(); ) {
            JSONObject season = seasons.getJSONObject(it.next());
            List<JSONObject> piloti = list(season, "piloti");
            List<JSONObject> teams = list(season, "teams");
            for (JSONObject c : list(season, "circuiti")) {
                JSONArray live = c.optJSONArray("live");
                // Live rows appear only on the page of the circuit's current session; idSess 0
                // means none, and matching rows from every season are appended into one table.
                boolean liveNow = c.getInt("idSess") > 0
                        && page.equals(pagina(c.getString("urlLive"), c.getInt("idSess")));
                for (int i = 0; liveNow && live != null && i < live.length(); i++) {
                    JSONObject row = live.getJSONObject(i);
                    JSONObject sp = byId(piloti, row.getInt("pilota"));
                    html.append("<tr><td>").append(i + 1).append("</td><td>")
                            .append(rider(row.getInt("pilota")).getString("nome")).append("</td><td>")
                            .append(byId(teams, sp.getInt("idTeam")).getString("nome"))
                            .append("</td><td>").append(row.getString("tempo")).append("</td></tr>");
                }
            }
        }
        return html.append("</tbody></table></div></div></body></html>").toString();
    }
}

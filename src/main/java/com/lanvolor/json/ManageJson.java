/*
 * Fetches season data from a remote JSON service and turns it into the app's model objects, or
 * into lists of string-keyed maps for display. Each download method builds GET parameters, most of
 * them including the season year from Settings, calls JSONParser.makeHttpRequest on the base url
 * plus one endpoint script, and reads named arrays from the reply. A JSONException or
 * ParseException is printed and the method returns what it had built so far, except
 * downClassificaPiloti, which returns null on a JSONException. Some methods also leave results in
 * instance fields that getters or other methods read afterwards, so those readers depend on the
 * matching download having run first on the same instance.
 */
package com.lanvolor.json;

import android.content.Context;
import android.util.Log;

import com.lanvolor.R;
import com.lanvolor.classi.Circuito;
import com.lanvolor.classi.Parcelable.CircuitoParc;
import com.lanvolor.classi.Pilota;
import com.lanvolor.classi.Record;
import com.lanvolor.classi.Settings;
import com.lanvolor.classi.Squadra;
import com.lanvolor.database.ManageDBBuy;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManageJson {

    /**
     * Endpoint names are appended directly to this value, so it must end with a slash. The system
     * property lanvolor.dataUrl can point it at another server.
     */
    private static String url = System.getProperty("lanvolor.dataUrl",
            "https://www.motogp-data.example/Admin/src/motogp/jSon/All/");
    /**
     * Each script answers several queries, and the 'scelta' parameter picks one. selectPiloti.php,
     * for example, is called with scelta 0 for the ids, 1 for the rider list and 2 for the
     * standings.
     */
    private static final String GET_CIRCUITS = "selectCircuiti.php";

    private static final String GET_PILOTI = "selectPiloti.php";
    private static final String GET_SCHEDA_PILOTA = "selectSchedaPilota.php";

    private static final String GET_TEAM = "selectTeam.php";
    private static final String GET_SCHEDA_TEAM = "selectSchedaTeam.php";

    private static final String GET_CIRCUITS_RECORDS = "selectRecord.php";
    private static final String GET_CIRCUITS_RESULTS = "selectClassifiche.php";
    private static final String GET_ALBO = "selectAlbo.php";

    /**
     * Both downPiloti and downClassificaPiloti replace this list. downClassificaTeams reads it
     * right after calling downClassificaPiloti, so it relies on that method storing its list here
     * as well as returning it.
     */
    private ArrayList<Pilota> listaPiloti;
    /**
     * Every downTeams call replaces this list, and downClassificaTeams reads it afterwards.
     */
    private ArrayList<Squadra> listaTeam;
    /**
     * Set by downSchedaTeam and read through getTeam.
     */
    private Squadra team;

    /**
     * Keeps the last array built by getIdsPiloti. When a request fails before a new array is
     * assigned, the previous one is returned again, which is null on the first call.
     */
    private int[] idsPiloti;
    private String[] nomiCir;
    /**
     * downSchedaPilota rebuilds riepilogo and categorie only when the reply has success 1.
     * Otherwise they keep what an earlier call left.
     */
    private List<Map<String, Object>> riepilogo;
    private List<String> categorie;

    private Context context;
    private JSONParser jsonParser;
    private ManageDBBuy manageDBBuy;
    private Settings settings;

    /**
     * Every parse in this instance reuses these two formatters. sdf reads day/month/year strings,
     * and sdfTime reads lap times such as 1:32.500, which downResults only compares by
     * subtraction.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
    private final SimpleDateFormat sdfTime = new SimpleDateFormat("m:ss.SSS");

    /**
     * Settings supplies the season year sent as 'stagione' by most requests. ManageDBBuy answers,
     * per rider id, the acquistato flag copied onto each Pilota.
     */
    public ManageJson(Context c) {
        jsonParser = new JSONParser();
        this.context = c;
        manageDBBuy = new ManageDBBuy(context);
        settings = new Settings(c);
    }

    // scarica l'elenco dei piloti della stagione (o delle leggende)
    public ArrayList<Pilota> downPiloti(boolean legends) {
        // The fresh list goes into the shared field before the request, so after a failed reply
        // the field and the caller both hold an empty or partial list.
        listaPiloti = new ArrayList<Pilota>();

        // costruisco la stringa di richiesta
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("scelta", "1"));
        params.add(new BasicNameValuePair("legends", legends ? "1" : "0"));
        params.add(new BasicNameValuePair("stagione", settings.getYear()));

        // effettuo la richiesta
        JSONObject json = jsonParser.makeHttpRequest(url + GET_PILOTI, "GET", params);

        // This method does not read the 'success' field. A reply without a 'piloti' array ends in
        // the catch, and the empty list is returned.
        try {
            // prendo l'array di oggetti del json
            JSONArray piloti = json.getJSONArray("piloti");
            // ciclo sui risultati
            for (int i = 0; i < piloti.length(); i++) {
                // prendo un pilota
                JSONObject ottaviano = piloti.getJSONObject(i);

                Pilota pilota = new Pilota(context);
                pilota.setIdPilota(ottaviano.getInt("id"));
                // The purchase flag comes from a ManageDBBuy lookup per rider id, so each row
                // costs one such call.
                pilota.setAcquistato(manageDBBuy.getAcquistato(ottaviano.getInt("id")));
                pilota.setNome(ottaviano.getString("nome"));
                pilota.setNumero(ottaviano.getInt("numero"));
                pilota.setNazione(ottaviano.getString("nazione"));
                // The same 'nazione' value goes to setNazione as text and to setImgBandiera as an
                // int. Likewise, 'idTeam' feeds both setImgMoto and setId.
                pilota.setImgBandiera(ottaviano.getInt("nazione"));
                pilota.setNomeTeam(ottaviano.getString("team"));
                pilota.setImgMoto(ottaviano.getInt("idTeam"));
                pilota.setId(ottaviano.getInt("idTeam"));

                // aggiungo piloti alla lista
                listaPiloti.add(pilota);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return listaPiloti;

    }

    // scarica la classifica piloti, ordinata per punti e, a parità, per piazzamenti
    public List<Pilota> downClassificaPiloti() {
        // The list is stored in the field first. Even when a JSONException makes this method
        // return null, downClassificaTeams still finds the rows parsed before the failure in
        // listaPiloti.
        listaPiloti = new ArrayList<Pilota>();
        try {
            // costruisco la stringa di richiesta
            List<NameValuePair> params = new ArrayList<NameValuePair>();

            params.add(new BasicNameValuePair("scelta", "2"));
            params.add(new BasicNameValuePair("stagione", settings.getYear()));

            // effettuo la richiesta
            JSONObject json = jsonParser.makeHttpRequest(url + GET_PILOTI, "GET", params);

            // esito della richiesta
            int risultato = json.getInt("success");

            // Any other success value logs a message and returns the still empty list rather than
            // null.
            if (risultato == 1) {
                // prendo l'array di oggetti del json
                JSONArray piloti = json.getJSONArray("piloti");

                // ciclo sui risultati
                for (int i = 0; i < piloti.length(); i++) {
                    // prendo un pilota
                    JSONObject ottaviano = piloti.getJSONObject(i);

                    Pilota pilota = new Pilota(context);
                    int idPilota = ottaviano.getInt("id");
                    pilota.setAcquistato(manageDBBuy.getAcquistato(idPilota));
                    pilota.setIdPilota(idPilota);
                    pilota.setNome(ottaviano.getString("nome"));
                    pilota.setImgBandiera(ottaviano.getInt("nazione"));
                    // This reply names the fields 'numeroMoto' and 'idSquadra', where the rider
                    // list uses 'numero' and 'idTeam'.
                    pilota.setNumero(ottaviano.getInt("numeroMoto"));
                    pilota.setId(ottaviano.getInt("idSquadra"));
                    pilota.setImgMoto(ottaviano.getInt("idSquadra"));
                    pilota.setPuntiTotaliP(ottaviano.getInt("punti"));
                    // pesoPos is copied into an ArrayList because the comparator below walks it by
                    // index. Every rider needs this array; one missing array aborts the whole
                    // parse through the catch.
                    JSONArray weights = ottaviano.getJSONArray("pesoPos");
                    ArrayList<Integer> pesi = new ArrayList<Integer>();
                    for (int j = 0; j < weights.length(); j++) {
                      pesi.add(weights.getInt(j));
                    }
                    pilota.setPesoPosizione(pesi);

                    // aggiungo piloti alla lista
                    listaPiloti.add(pilota);
                }
                // Riders sort by points, highest first: 120 against 95 makes compareTo return a
                // negative value, so p1 comes first. On equal points, the pesoPos lists are walked
                // from index 0 and the first differing entry decides, lower first. For example,
                // [2, 1] against [1, 3] compares 2 with 1 and puts the second rider first. If the
                // lists match up to the first list's length, the riders compare equal.
                Collections.sort(listaPiloti, new Comparator<Pilota>() {
                    public int compare(Pilota p1, Pilota p2) {
                        Integer p1Punti = p1.getPunti();
                        Integer p2Punti = p2.getPunti();
                        int diffPunti = 0;
                        if (!p1Punti.equals(p2Punti)) {
                          diffPunti = p2Punti.compareTo(p1Punti);
                        } else {
                          ArrayList<Integer> pesiP1 = p1.getPesoPosizione();
                          ArrayList<Integer> pesiP2 = p2.getPesoPosizione();
                          try {
                            for (int i = 0; i < pesiP1.size(); i++) {
                              Integer p1Pos = pesiP1.get(i);
                              Integer p2Pos = pesiP2.get(i);
                              if (!p1Pos.equals(p2Pos)) {
                                diffPunti = p1Pos.compareTo(p2Pos);
                                return diffPunti;
                              }
                            }
                          } catch (Exception e) {}
                        }
                        return diffPunti;
                    }
                });

            } else {
                Log.i("test", "Non ci sono dati!");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return listaPiloti;
    }

    // calcola la classifica team sommando i punti dei piloti di ogni squadra
    public List<Squadra> downClassificaTeams() {
        // This needs two requests. downTeams(0) fills listaTeam with every team of the season,
        // then downClassificaPiloti fills listaPiloti in standings order. Only the fields are
        // read, not the return values, so both calls must come before the loop.
        List<Squadra> classificaS = new ArrayList<Squadra>();
        // listaTeam
        downTeams(0);

        // listaPiloti
        downClassificaPiloti();
        // A team's total is the sum of points of riders whose getId equals the team id, and a team
        // with no matching rider gets 0. For example, riders with 25 and 16 points on team 4 give
        // team 4 a total of 41.
        for (Squadra s : listaTeam) {
            int puntiT = 0;
            for (Pilota p : listaPiloti) {
                if (p.getId() == s.getId()) {
                    puntiT += p.getPunti();
                    // listaPiloti is already sorted, so the first matching rider is the
                    // best-ranked one. The team takes that rider's pesoPos list for tie-breaks,
                    // and later riders do not replace it.
                    if (s.getPesoPosizione() == null)
                        s.setPesoPosizione(p.getPesoPosizione());
                }
            }
            s.setPuntiTotaliS(puntiT);
            classificaS.add(s);
        }
        // Teams use the same order as riders: total points descending, then the first differing
        // pesoPos entry, lower first. Unlike the rider comparator, this one has no try block, so
        // an exception during the walk reaches the caller of downClassificaTeams.
        Collections.sort(classificaS, new Comparator<Squadra>() {
            public int compare(Squadra t1, Squadra t2) {
                Integer t1Punti = t1.getPuntiTotaliS();
                Integer t2Punti = t2.getPuntiTotaliS();
                int diffPunti = 0;
                if (!t1Punti.equals(t2Punti)) {
                    diffPunti = t2Punti.compareTo(t1Punti);
                } else {
                    ArrayList<Integer> pesiT1 = t1.getPesoPosizione();
                    ArrayList<Integer> pesiT2 = t2.getPesoPosizione();
                    for (int i = 0; i < pesiT1.size(); i++) {
                        Integer t1Pos = pesiT1.get(i);
                        Integer t2Pos = pesiT2.get(i);
                        if (!t1Pos.equals(t2Pos)) {
                            diffPunti = t1Pos.compareTo(t2Pos);
                            return diffPunti;
                        }
                    }
                }
                return diffPunti;
            }
        });

        return classificaS;
    }

    // scarica la scheda del pilota, i piazzamenti della stagione e le statistiche per categoria
    public Pilota downSchedaPilota(int id) {
        // The Pilota is created up front and always returned. An unsuccessful reply yields an
        // object with only its constructor defaults, and a failure midway yields one filled up to
        // the failing field.
        Pilota pilota = new Pilota(context);
        // costruisco la stringa di richiesta
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("scelta", "0"));
        params.add(new BasicNameValuePair("idPilota", ""+id));
        params.add(new BasicNameValuePair("stagione", settings.getYear()));

        // effettuo la richiesta
        JSONObject json = jsonParser.makeHttpRequest(url + GET_SCHEDA_PILOTA, "GET", params);
        try {
            // prendo l'array di oggetti del json
            JSONArray piloti = json.getJSONArray("pilota");

            int risultato = json.getInt("success");
            if (risultato == 1) {
                // prendo il pilota
                JSONObject ottaviano = piloti.getJSONObject(0);

                pilota.setIdPilota(id);
                pilota.setAcquistato(manageDBBuy.getAcquistato(id));
                pilota.setNome(ottaviano.getString("nome"));
                pilota.setNumero(ottaviano.getInt("numero"));
                pilota.setAltezza(ottaviano.getInt("altezza"));
                pilota.setPeso(ottaviano.getInt("peso"));
                pilota.setImgBandiera(ottaviano.getInt("nazione"));
                // The birth date string is parsed twice with the same formatter, once for each
                // setter. A string not in day/month/year form throws ParseException and leaves
                // every later field unset.
                pilota.setDataNascita(sdf.parse(ottaviano.getString("dataNascita")));
                pilota.setDataNascitaEstesa(sdf.parse(ottaviano.getString("dataNascita")));
                pilota.setNomeTeam(ottaviano.getString("team"));
                pilota.setId(ottaviano.getInt("idTeam"));
                pilota.setEsordioMotoGP(ottaviano.getString("esMotoGP"));
                pilota.setPrimaVMotoGP(ottaviano.getString("pvMotoGP"));
                pilota.setEsordioMoto2(ottaviano.getString("esM2"));
                pilota.setPrimaVMoto2(ottaviano.getString("pvM2"));
                pilota.setEsordioMoto3(ottaviano.getString("esM3"));
                pilota.setPrimaVMoto3(ottaviano.getString("pvM3"));
                pilota.setEsordio500(ottaviano.getString("es500"));
                pilota.setPrimaV500(ottaviano.getString("pv500"));
                pilota.setEsordio350(ottaviano.getString("es350"));
                pilota.setPrimaV350(ottaviano.getString("pv350"));
                pilota.setEsordio250(ottaviano.getString("es250"));
                pilota.setPrimaV250(ottaviano.getString("pv250"));
                pilota.setEsordio125(ottaviano.getString("es125"));
                pilota.setPrimaV125(ottaviano.getString("pv125"));
                pilota.setEsordio80(ottaviano.getString("es80"));
                pilota.setPrimaV80(ottaviano.getString("pv80"));
                pilota.setEsordio50(ottaviano.getString("es50"));
                pilota.setPrimaV50(ottaviano.getString("pv50"));

                // piazzamenti and piazzaCir are parallel arrays read with the same index, so
                // piazzaCir must have at least as many entries. nomiCir is the array that
                // getNomiCir returns.
                JSONArray piazzamenti = json.getJSONArray("piazzamenti");
                JSONArray nomiCircuiti = json.getJSONArray("piazzaCir");

                int[] nPiazzamenti = new int[piazzamenti.length()];
                nomiCir = new String[piazzamenti.length()];
                ArrayList<Integer> punti = new ArrayList<Integer>();
                int gpDisp = 0;
                // Each value goes into both the int array and the points list. gpDisp counts the
                // nonzero ones, so [25, 0, 16] gives gpDisp 2.
                for (int i = 0; i < piazzamenti.length(); i++) {
                    nPiazzamenti[i] = piazzamenti.getInt(i);
                    nomiCir[i] = nomiCircuiti.getString(i);
                    punti.add(piazzamenti.getInt(i));
                    if (piazzamenti.getInt(i) != 0)
                        gpDisp++;
                }
                pilota.setPunti(punti);
                pilota.setPiazzamenti(nPiazzamenti);
                pilota.setGpDisputati(gpDisp);

                // riepilogo and categorie change only when this point is reached. Each 'stat'
                // entry adds one category name and one summary row at the same index in both
                // lists.
                riepilogo = new ArrayList<Map<String, Object>>();
                categorie = new ArrayList<String>();
                JSONArray r = json.getJSONArray("stat");
                // ciclo sui risultati
                for (int i = 0; i < r.length(); i++) {
                    // prendo le statistiche di una categoria
                    JSONObject ris = r.getJSONObject(i);

                    categorie.add(ris.getString("categoria"));

                    Map<String, Object> riga = new HashMap<String, Object>();
                    riga.put("WC", ris.getInt("nWc"));
                    riga.put("WCAnni", ris.getString("wcAnni"));
                    riga.put("categoria", ris.getString("categoria"));
                    riga.put("vittorie", ris.getInt("vittorie"));
                    riga.put("secondo", ris.getInt("secondo"));
                    riga.put("terzo", ris.getInt("terzo"));
                    riga.put("poles", ris.getInt("poles"));
                    riga.put("partenze", ris.getInt("partenze"));
                    riga.put("podi", ris.getInt("podi"));
                    riepilogo.add(riga);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return pilota;
    }

    /**
     * Returns the array left by the latest downSchedaPilota that got past its 'piazzaCir' step, or
     * null before any such call.
     */
    public String[] getNomiCir() {
        return nomiCir;
    }

    /**
     * Holds the rows of the last parsed 'stat' section, one per entry of getCategorie.
     */
    public List<Map<String, Object>> getRiepilogo() {
        return riepilogo;
    }

    // scarica i risultati stagione per stagione del pilota nella categoria indicata
    public ArrayList<Map<String, Object>> downAlboPilota(int idCat, int idPilota) {
        // This sends scelta 1 to the script that downSchedaPilota calls with scelta 0, and sends
        // no season. Each map gets the same eleven keys, named as in the JSON. A missing key in
        // any row stops the loop and returns the rows built so far.
        ArrayList<Map<String, Object>> rowAlbo = new ArrayList<Map<String, Object>>();
        // costruisco la stringa di richiesta
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("scelta", "1"));
        params.add(new BasicNameValuePair("idCategoria", "" + idCat));
        params.add(new BasicNameValuePair("idPilota", "" + idPilota));

        // effettuo la richiesta
        JSONObject json = jsonParser.makeHttpRequest(url + GET_SCHEDA_PILOTA, "GET", params);
        try {
            // prendo l'array di oggetti del json
            JSONArray albo = json.getJSONArray("albo");
            // ciclo sui risultati
            for (int i = 0; i < albo.length(); i++) {
                // prendo una stagione
                JSONObject ottaviano = albo.getJSONObject(i);
                Map<String, Object> riga = new HashMap<String, Object>();
                riga.put("stagione", ottaviano.getInt("stagione"));
                riga.put("partenze", ottaviano.getInt("partenze"));
                riga.put("vittorie", ottaviano.getInt("vittorie"));
                riga.put("secondo", ottaviano.getInt("secondo"));
                riga.put("terzo", ottaviano.getInt("terzo"));
                riga.put("poles", ottaviano.getInt("poles"));
                riga.put("punti", ottaviano.getInt("punti"));
                riga.put("posizione", ottaviano.getInt("posizione"));
                riga.put("moto", ottaviano.getString("moto"));
                riga.put("podi", ottaviano.getInt("podi"));

                riga.put("nomeClasse", ottaviano.getString("nomeClasse"));

                rowAlbo.add(riga);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return rowAlbo;

    }

    /**
     * Null until downSchedaPilota has reached its stat section once on this instance.
     */
    public List<String> getCategorie() {
        return categorie;
    }

    // scarica gli id dei piloti della stagione
    public int[] getIdsPiloti() {
        // costruisco la stringa di richiesta
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("scelta", "0"));
        params.add(new BasicNameValuePair("stagione", settings.getYear()));

        // effettuo la richiesta
        JSONObject json = jsonParser.makeHttpRequest(url + GET_PILOTI, "GET", params);

        try {
            // prendo l'array di oggetti del json
            JSONArray ids = json.getJSONArray("idsPiloti");

            // ciclo sui risultati
            idsPiloti = new int[ids.length()];
            for (int i = 0; i < ids.length(); i++) {

                JSONObject id = ids.getJSONObject(i);

                // Each element of 'idsPiloti' is an object, and only its 'id' is kept. A failure
                // midway leaves the remaining slots at 0.
                idsPiloti[i] = id.getInt("id");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return idsPiloti;
    }

    /**
     * Every call replaces the shared listaTeam, including the call made by downClassificaTeams.
     */
    public ArrayList<Squadra> downTeams(int idFactory) {
        listaTeam = new ArrayList<Squadra>();
        // costruisco la stringa di richiesta
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("scelta", "2"));
        params.add(new BasicNameValuePair("stagione", settings.getYear()));
        // idFactory filters the teams only when it is positive. 0, as passed by
        // downClassificaTeams, asks for every team of the season.
        if (idFactory > 0)
            params.add(new BasicNameValuePair("idFactory", "" + idFactory));
        // effettuo la richiesta
        JSONObject json = jsonParser.makeHttpRequest(url + GET_TEAM, "GET", params);

        try {
            // prendo l'array di oggetti del json
            JSONArray teams = json.getJSONArray("teams");

            // ciclo sui risultati
            for (int i = 0; i < teams.length(); i++) {

                JSONObject jsonTeam = teams.getJSONObject(i);

                Squadra squadra = new Squadra(context);
                // The team id also serves as the logo id.
                squadra.setId(jsonTeam.getInt("id"));
                squadra.setLogoTeam(jsonTeam.getInt("id"));
                squadra.setNomeTeam(jsonTeam.getString("nome"));
                squadra.setMotore(jsonTeam.getString("motore"));
                squadra.setImgBandiera(jsonTeam.getInt("idNazione"));

                listaTeam.add(squadra);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return listaTeam;
    }

    public ArrayList<Pilota> downSchedaTeam(int idTeam) {
        // This local list shadows the field, so downSchedaTeam leaves listaPiloti untouched. The
        // team field is replaced before the request, so getTeam never returns the previous team
        // after this call.
        ArrayList<Pilota> listaPiloti = new ArrayList<Pilota>();
        team = new Squadra(context);
        // costruisco la stringa di richiesta
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("scelta", "1"));
        params.add(new BasicNameValuePair("idTeam", "" + idTeam));
        params.add(new BasicNameValuePair("stagione", settings.getYear()));

        // effettuo la richiesta
        JSONObject json = jsonParser.makeHttpRequest(url + GET_SCHEDA_TEAM, "GET", params);
        try {
            // prendo l'array di oggetti del json
            JSONArray piloti = json.getJSONArray("team");

            // ciclo sui risultati
            for (int i = 0; i < piloti.length(); i++) {
                // prendo un pilota del team
                JSONObject ottaviano = piloti.getJSONObject(i);
                // Every row repeats the team's data, so these setters run once per rider and the
                // last row's values remain. With no rows, the team keeps only its constructor
                // defaults.
                team.setId(idTeam);
                team.setNomeTeam(ottaviano.getString("nomeTeam"));
                team.setImgBandiera(ottaviano.getInt("idNazioneTeam"));
                team.setMotore(ottaviano.getString("nomeMotore"));
                team.setSiglaMotore(ottaviano.getString("siglaMotore"));
                team.setSede(ottaviano.getString("sede"));
                team.setTeamManager(ottaviano.getString("teamManager"));

                Pilota pilota = new Pilota(context);
                pilota.setIdPilota(ottaviano.getInt("idPilota"));
                pilota.setNome(ottaviano.getString("nomePilota"));
                pilota.setAcquistato(manageDBBuy.getAcquistato(ottaviano.getInt("idPilota")));
                pilota.setNumero(ottaviano.getInt("numeroMoto"));
                pilota.setImgBandiera(ottaviano.getInt("idNazionePilota"));
                listaPiloti.add(pilota);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return listaPiloti;
    }

    public Squadra getTeam() {
        return team;
    }

    // scarica l'elenco dei circuiti della stagione con l'eventuale podio
    public ArrayList<Circuito> downCircuitsList() {
        // Circuits are added one at a time, so a JSON error returns those parsed before it.
        ArrayList<Circuito> circuits = new ArrayList<Circuito>();
        // costruisco la stringa di richiesta
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("scelta", "1"));
        params.add(new BasicNameValuePair("stagione", settings.getYear()));

        // effettuo la richiesta
        JSONObject json = jsonParser.makeHttpRequest(url + GET_CIRCUITS, "GET", params);

        try {
            // prendo l'array di oggetti del json
            JSONArray cir = json.getJSONArray("circuiti");

            // ciclo sui risultati
            for (int i = 0; i < cir.length(); i++) {
                // prendo un circuito
                JSONObject circuit = cir.getJSONObject(i);

                Circuito circuito = new Circuito(context);
                circuito.setIdCircuito(circuit.getInt("id"));
                circuito.setRace(circuit.getString("data"));
                circuito.setfP1(circuit.getString("fp1"));
                circuito.setTimeZoneID(circuit.getInt("gmt"));
                circuito.setImgBtnCircuito(circuit.getInt("id"));
                circuito.setDisputed(circuit.getBoolean("disputed"));

                // 'podium' is a top-level array indexed in parallel with 'circuiti', so podium i
                // belongs to circuit i; it is fetched again on each pass. Circuits past its end
                // get no podium. Each podium present must hold at least three objects, or the
                // JSONException ends the loop.
                JSONArray podiums = json.getJSONArray("podium");
                String[] pod = new String[3];
                int[] podFlag = new int[3];
                if (i < podiums.length()) {
                    // Places and nation ids are copied in array order into two three-slot arrays.
                    JSONArray podium = (JSONArray) podiums.get(i);
                    pod[0] = podium.getJSONObject(0).getString("place");
                    pod[1] = podium.getJSONObject(1).getString("place");
                    pod[2] = podium.getJSONObject(2).getString("place");
                    podFlag[0] = podium.getJSONObject(0).getInt("nation");
                    podFlag[1] = podium.getJSONObject(1).getInt("nation");
                    podFlag[2] = podium.getJSONObject(2).getInt("nation");
                    circuito.setPodium(pod);
                    circuito.setPodiumFlag(podFlag);
                }

                // aggiungo i circuiti alla lista
                circuits.add(circuito);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return circuits;
    }

    public CircuitoParc downCircuitDetails(int idCircuito) {
        // costruisco la stringa di richiesta
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("scelta", "2"));
        params.add(new BasicNameValuePair("idCircuit", "" + idCircuito));
        params.add(new BasicNameValuePair("stagione", settings.getYear()));

        // effettuo la richiesta
        JSONObject json = jsonParser.makeHttpRequest(url + GET_CIRCUITS, "GET", params);
        // Every element of 'circuit' writes into this same CircuitoParc, so with several elements
        // the last one wins. With none, the object keeps its defaults.
        CircuitoParc circuitF = new CircuitoParc();
        try {
            JSONArray gp = json.getJSONArray("circuit");
            for (int i = 0; i < gp.length(); i++) {
                JSONObject gran = gp.getJSONObject(i);
                circuitF.setIdCircuito(idCircuito);
                circuitF.setNomeGP(gran.getString("nome"));
                circuitF.setLuogoGP(gran.getString("luogo"));
                circuitF.setfP1(gran.getString("fp1"));
                circuitF.setfP2(gran.getString("fp2"));
                circuitF.setfP3(gran.getString("fp3"));
                circuitF.setfP4(gran.getString("fp4"));
                circuitF.setQ1(gran.getString("q1"));
                circuitF.setQ2(gran.getString("q2"));
                circuitF.setwUp(gran.getString("wup"));
                circuitF.setRace(gran.getString("race"));
                circuitF.setTimeZoneID(gran.getInt("gmt"));
                // The 'race' string is stored as text above and parsed here as a day/month/year
                // date. A ParseException leaves nomeCir and every later field unset.
                circuitF.setDataGara(sdf.parse(gran.getString("race")));
                circuitF.setNomeCircuito(gran.getString("nomeCir"));
                circuitF.setDataPrimoGP(sdf.parse(gran.getString("primoGP")));
                circuitF.setGiriGara(gran.getInt("giri"));
                circuitF.setLunghezzaCircuito(gran.getInt("lunghezza"));
                // The total number of turns is the sum of both directions: curveSx 6 and curveDx
                // 10 give 16.
                circuitF.setCurve(gran.getInt("curveSx") + gran.getInt("curveDx"));
                circuitF.setCurveSx(gran.getInt("curveSx"));
                circuitF.setCurveDx(gran.getInt("curveDx"));
                circuitF.setLatitudine(gran.getString("lati"));
                circuitF.setLongitudine(gran.getString("longi"));
                circuitF.setCityId(gran.getString("cityId"));
                circuitF.setUrlLive(gran.getString("urlLive"));
                circuitF.setIdSession(gran.getInt("idSess"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return circuitF;
    }

    public ArrayList<Record> downRecordsCircuit(int idCircuito) {
        ArrayList<Record> records = new ArrayList<Record>();
        // costruisco la stringa di richiesta
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // Records are requested by circuit only, without the season parameter.
        params.add(new BasicNameValuePair("scelta", "1"));
        params.add(new BasicNameValuePair("idCircuit", "" + idCircuito));

        // effettuo la richiesta
        JSONObject json = jsonParser.makeHttpRequest(url + GET_CIRCUITS_RECORDS, "GET", params);

        try {
            // prendo l'array di oggetti del json
            JSONArray rec = json.getJSONArray("records");

            // ciclo sui risultati
            for (int i = 0; i < rec.length(); i++) {
                // prendo un record
                Record record = new Record();
                JSONObject r = rec.getJSONObject(i);

                // The JSON key 'stage' feeds setSeason.
                record.setSeason(r.getInt("stage"));
                record.setTime(r.getString("time"));
                record.setSpeed(r.getString("speed"));
                record.setRecordName(r.getString("recordName"));
                record.setPilotName(r.getString("pilotName"));
                record.setEngine(r.getString("engine"));
                record.setPilotNation(r.getString("pilotNation"));

                // aggiungo i record alla lista
                records.add(record);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return records;
    }

    /**
     * Returns the session results
     */
    public ArrayList<Map<String, Object>> downResults(int ses, int idCircuito) {
        // Rows keep the server's order. The position label is the 1-based index plus a degree
        // sign, so row 0 becomes '1°'.
        ArrayList<Map<String, Object>> rigaClassifiche = new ArrayList<Map<String, Object>>();
        // costruisco la stringa di richiesta
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("session", ses + ""));
        params.add(new BasicNameValuePair("idCircuit", idCircuito + ""));
        params.add(new BasicNameValuePair("stagione", settings.getYear()));

        JSONObject json = jsonParser.makeHttpRequest(url + GET_CIRCUITS_RESULTS, "GET", params);

        try {
            JSONArray piloti = json.getJSONArray("results");
            Date vel = null;
            for (int i = 0; i < piloti.length(); i++) {

                JSONObject p = piloti.getJSONObject(i);
                Map<String, Object> pos = new HashMap<String, Object>();
                String timeSession = p.getString("session");

                pos.put("pos", (i+1) +"°");
                pos.put("pilota", p.getString("pilota"));
                pos.put("engine", p.getString("engine"));
                // Session 8 takes the branch that formats gaps from coded strings and compares the
                // finishing position with the grid. Every other session number is treated as a
                // timed session, and its gaps are computed here.
                if (ses == 8) {
                    if (i == 0)
                        pos.put("session", timeSession);
                    else {
                        // After the first row, the string is tested with contains and then its
                        // first character is dropped. 'G2' becomes '+2 Laps', 'G1' becomes '+1
                        // Lap', 'R5' becomes 'out lap 5', and anything else, like '3.456', shows
                        // as '+3.456 s'.
                        if (timeSession.contains("G")) {
                            String gap = timeSession.substring(1, timeSession.length());
                            if (gap.equals("1"))
                                pos.put("session", "+" + gap + " Lap");
                            else
                                pos.put("session", "+" + gap + " Laps");
                        } else if (timeSession.contains("R")) {
                            pos.put("session", "out lap " + timeSession.substring(1, timeSession.length()));
                        } else {
                            pos.put("session", "+" + timeSession + " s");
                        }
                    }

                    // posizioni guadagnate o perse rispetto alla griglia di partenza
                    int diff = p.getInt("posGrid") - (i + 1);

                    // The grid position is compared with the finishing position. For example,
                    // posGrid 3 at i 1, second place, gives diff 1. Positive values are stored as
                    // the String "+1", while zero and negative values are stored as Integer, so
                    // readers of "diff" must handle both types.
                    if (diff < 0) {
                        pos.put("img", R.drawable.giu);
                        pos.put("diff", diff);
                    } else if (diff > 0) {
                        pos.put("img", R.drawable.su);
                        pos.put("diff", "+" + diff);
                    } else if (diff == 0) {
                        pos.put("img", R.drawable.pari);
                        pos.put("diff", diff);
                    }
                } else {
                    // vel holds the first row's time across iterations. It stays null if that row
                    // had no time, and then every later gap stays '0'.
                    Date tpo = null;
                    // A row without a time still gets a Date so the gap step below can run.
                    // SimpleDateFormat parses leniently by default, so the 99 seconds field is
                    // accepted. The row is shown as "no time" further down in any case.
                    if (timeSession.equals("no time")) {
                        tpo = sdfTime.parse("9:99.999");
                    } else {
                        tpo = sdfTime.parse(timeSession);
                    }

                    String gap = "0";
                    // Both times come from the same formatter, so the shared base cancels out and
                    // the subtraction leaves only the lap-time difference.
                    if (tpo != null && vel != null) {
                        // The gap is the difference in milliseconds printed as seconds. For
                        // example, 1:32.500 against 1:31.250 gives 1250 ms, shown as "+1.250 s",
                        // and a 61.200 s gap shows as "+61.200 s".
                        long ritardo = tpo.getTime() - vel.getTime();
                        gap = "+" + ritardo / 1000 + "." + String.format(Locale.ROOT, "%03d", ritardo % 1000) + " s";
                    }

                    // The first row sets the reference and shows an empty gap, replacing the '0'
                    // left above because vel was still null.
                    if (i == 0 && !timeSession.equals("no time")) {
                        vel = sdfTime.parse(timeSession);
                        gap = "";
                    }
                    // These three strings all show as 'no time', with '-' as the delay instead of
                    // a gap.
                    if (timeSession != null && (timeSession.equals("9:59.999")
                            || timeSession.equals("9:99.999")
                            || timeSession.equals("no time"))) {
                        pos.put("session", "no time");
                        pos.put("delay", "-");
                    } else {
                        pos.put("session", timeSession);
                        pos.put("delay", gap);
                    }
                    // Timed-session rows get R.drawable.trasparente under 'img', so every row has
                    // that key; session 8 rows always receive one of the three arrow images.
                    pos.put("img", R.drawable.trasparente);
                }

                rigaClassifiche.add(pos);

            }
        } catch (JSONException e) {
            // A failing row ends the loop, and the earlier rows are still returned.
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return rigaClassifiche;
    }

    public ArrayList<Map<String, Object>> downFactory() {
        ArrayList<Map<String, Object>> rowFactory = new ArrayList<Map<String, Object>>();
        // costruisco la stringa di richiesta
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // scelta 3 on the team script returns the 'factory' entries.
        params.add(new BasicNameValuePair("scelta", "3"));
        params.add(new BasicNameValuePair("stagione", settings.getYear()));

        JSONObject json = jsonParser.makeHttpRequest(url + GET_TEAM, "GET", params);

        try {
            JSONArray factory = json.getJSONArray("factory");
            for (int i = 0; i < factory.length(); i++) {

                JSONObject r = factory.getJSONObject(i);
                Map<String, Object> riga = new HashMap<String, Object>();

                // The drawable is looked up by name, 'cos' plus the id, so id 7 looks for cos7.
                // getIdentifier returns 0 when no such resource exists, and then the 'anonimo'
                // drawable is used.
                int img = context.getResources().getIdentifier("cos" + r.getInt("id"), "drawable", context.getPackageName());
                if (img == 0) {
                    img = context.getResources().getIdentifier("anonimo", "drawable", context.getPackageName());
                }

                // 'pos' here is the 1-based row index stored as an Integer, unlike the String
                // label built in downResults.
                riga.put("pos", i+1);
                riga.put("id", r.getInt("id"));
                riga.put("name", r.getString("name"));
                riga.put("img", img);

                rowFactory.add(riga);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return rowFactory;

    }

    public ArrayList<Map<String, Object>> downAlboAll(int filtro, int year, int categoria) {
        ArrayList<Map<String, Object>> rowAlbo = new ArrayList<Map<String, Object>>();
        // costruisco la stringa di richiesta
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // filtro, year and categoria are sent as given, without the season from Settings, so the
        // caller chooses the period.
        params.add(new BasicNameValuePair("filtro", filtro + ""));
        params.add(new BasicNameValuePair("year", year + ""));
        params.add(new BasicNameValuePair("categoria", categoria + ""));

        JSONObject json = jsonParser.makeHttpRequest(url + GET_ALBO, "GET", params);

        try {
            // prendo l'array di oggetti del json
            JSONArray albo = json.getJSONArray("albo");
            for (int i = 0; i < albo.length(); i++) {

                JSONObject r = albo.getJSONObject(i);

                // A Pilota is built only to pass the nation id through setImgBandiera. 'nation'
                // therefore holds whatever getImgBandiera returns, not the raw id, while 'season'
                // stays a String.
                Pilota pilota = new Pilota(context);
                pilota.setImgBandiera(r.getInt("nation"));

                Map<String, Object> riga = new HashMap<String, Object>();

                riga.put("season", r.getString("season"));
                riga.put("name", r.getString("name"));
                riga.put("nation", pilota.getImgBandiera());
                riga.put("category", r.getString("category"));
                riga.put("engine", r.getString("engine"));

                rowAlbo.add(riga);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return rowAlbo;

    }
}

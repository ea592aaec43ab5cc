// Transit data and computations of the stand-in backend: stops, schedules, real time, routes, search, places, trip plans, alerts, help, fares and pages.
package stubserver;

import static stubserver.MtsServer.*;

import com.google.gson.*;
import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.List;
import java.util.stream.*;
import javax.imageio.ImageIO;

class Transit {
    static final double WALK = 80, RADIUS = 800;
    static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("h:mm a", Locale.US),
            DAY = DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.US), RANGE = DateTimeFormatter.ofPattern("MMM d, yyyy h:mm a", Locale.US);
    final MtsServer srv;
    final JsonObject d;
    final ZoneId zone;
    final String city;
    final Map<String, Stop> stops = new LinkedHashMap<>();
    final Map<String, Route> routes = new LinkedHashMap<>();
    final Map<String, Trip> trips = new HashMap<>();
    final Map<String, Set<Integer>> calendar = new LinkedHashMap<>();
    final List<Alert> alerts = new ArrayList<>();
    final List<Place> places = new ArrayList<>();

    static class Stop {
        String code, oba, name; double lat, lng; int type;
        final List<Route> routes = new ArrayList<>();
        Pt pt() { return new Pt(lat, lng, name); }
    }
    static class Route {
        String id, sname, lname, color; int type; double fare;
        final Stop[][] seq = new Stop[2][]; final int[][] mins = new int[2][]; final String[] heads = new String[2];
        final List<List<double[]>> shape = new ArrayList<>(); final int[][] sIdx = new int[2][];
        final Map<String, List<Trip>> byDirSvc = new HashMap<>();
        int idx(int dir, Stop s) { for (int k = 0; k < seq[dir].length; k++) if (seq[dir][k] == s) return k; return -1; }
    }
    record Trip(String id, Route r, int dir, String svc, int start) {
        int time(int k) { return start + r.mins[dir][k]; }
        Stop[] stops() { return r.seq[dir]; }
        String head() { return r.heads[dir]; }
    }
    record Alert(String id, String level, String color, long start, long end, List<String> routes, List<String> stops, JsonObject effect, JsonObject title, JsonObject text) {}
    record Place(String id, String name, String addr, double lat, double lng) {}
    record Pt(double lat, double lng, String name) {}
    record Leg(Trip t, LocalDate day, int from, int to, Pt a, Pt b, long dep, long arr) {
        double walkM() { return t == null ? dist(a.lat, a.lng, b.lat, b.lng) * 1.2 : 0; }
    }
    record Ride(Trip t, LocalDate day, long board) {}
    record Eta(long sched, long pred, boolean predicted, int delay) {}

    Transit(MtsServer srv) throws IOException {
        this.srv = srv;
        try (Reader rd = new InputStreamReader(Transit.class.getResourceAsStream("transit.json"), StandardCharsets.UTF_8)) {
            d = new JsonParser().parse(rd).getAsJsonObject();
        }
        zone = ZoneId.of(d.get("timezone").getAsString());
        city = d.get("city").getAsString();
        d.getAsJsonObject("calendar").entrySet().forEach(e -> {
            Set<Integer> s = new HashSet<>();
            e.getValue().getAsJsonArray().forEach(x -> s.add(x.getAsInt()));
            calendar.put(e.getKey(), s);
        });
        for (JsonElement e : d.getAsJsonArray("stops")) {
            JsonArray a = e.getAsJsonArray();
            Stop s = new Stop();
            s.code = a.get(0).getAsString(); s.oba = "MTS_" + s.code; s.name = a.get(1).getAsString();
            s.lat = a.get(2).getAsDouble(); s.lng = a.get(3).getAsDouble(); s.type = a.get(4).getAsInt();
            stops.put(s.oba, s);
        }
        for (JsonElement e : d.getAsJsonArray("routes")) loadRoute(e.getAsJsonObject());
        for (JsonElement e : d.getAsJsonArray("alerts")) {
            JsonObject o = e.getAsJsonObject();
            alerts.add(new Alert(o.get("id").getAsString(), o.get("level").getAsString(), o.get("color").getAsString(), epoch(o, "start"), epoch(o, "end"),
                    strings(o.getAsJsonArray("routes")), strings(o.getAsJsonArray("stops")), o.getAsJsonObject("effect"), o.getAsJsonObject("title"), o.getAsJsonObject("text")));
        }
        for (JsonElement e : d.getAsJsonArray("places")) {
            JsonArray a = e.getAsJsonArray();
            places.add(new Place(a.get(0).getAsString(), a.get(1).getAsString(), a.get(2).getAsString(), a.get(3).getAsDouble(), a.get(4).getAsDouble()));
        }
    }

    void loadRoute(JsonObject o) {
        Route r = new Route();
        r.id = o.get("id").getAsString(); r.sname = o.get("short").getAsString(); r.lname = o.get("long").getAsString();
        r.type = o.get("type").getAsInt(); r.color = o.get("color").getAsString(); r.fare = o.get("fare").getAsDouble();
        List<String> ids = strings(o.getAsJsonArray("stops"));
        int n = ids.size();
        r.seq[0] = ids.stream().map(i -> stops.get("MTS_" + i)).toArray(Stop[]::new);
        r.seq[1] = new Stop[n];
        r.mins[0] = new int[n]; r.mins[1] = new int[n];
        for (int k = 0; k < n; k++) { r.mins[0][k] = o.getAsJsonArray("mins").get(k).getAsInt(); r.seq[1][k] = r.seq[0][n - 1 - k]; }
        for (int k = 0; k < n; k++) r.mins[1][k] = r.mins[0][n - 1] - r.mins[0][n - 1 - k];
        r.heads[0] = o.getAsJsonArray("heads").get(0).getAsString(); r.heads[1] = o.getAsJsonArray("heads").get(1).getAsString();
        List<double[]> sh = new ArrayList<>();
        if (o.has("shape")) o.getAsJsonArray("shape").forEach(p -> sh.add(new double[]{p.getAsJsonArray().get(0).getAsDouble(), p.getAsJsonArray().get(1).getAsDouble()}));
        else for (Stop s : r.seq[0]) sh.add(new double[]{s.lat, s.lng});
        List<double[]> rev = new ArrayList<>(sh);
        Collections.reverse(rev);
        r.shape.add(sh); r.shape.add(rev);
        for (int dir = 0; dir < 2; dir++) {
            r.sIdx[dir] = new int[n];
            int from = 0;
            for (int k = 0; k < n; k++) {
                Stop s = r.seq[dir][k];
                int best = from;
                for (int i = from; i < r.shape.get(dir).size(); i++)
                    if (dist(s.lat, s.lng, r.shape.get(dir).get(i)[0], r.shape.get(dir).get(i)[1]) < dist(s.lat, s.lng, r.shape.get(dir).get(best)[0], r.shape.get(dir).get(best)[1])) best = i;
                r.sIdx[dir][k] = from = best;
            }
        }
        for (Stop s : r.seq[0]) s.routes.add(r);
        for (Map.Entry<String, JsonElement> f : o.getAsJsonObject("freq").entrySet())
            for (JsonElement b : f.getValue().getAsJsonArray()) {
                JsonArray a = b.getAsJsonArray();
                for (int t = a.get(0).getAsInt(); t <= a.get(1).getAsInt(); t += a.get(2).getAsInt())
                    for (int dir = 0; dir < 2; dir++) {
                        Trip tr = new Trip(r.id + "_" + dir + "_" + f.getKey() + "_" + t, r, dir, f.getKey(), t);
                        trips.put(tr.id(), tr);
                        r.byDirSvc.computeIfAbsent(dir + f.getKey(), k -> new ArrayList<>()).add(tr);
                    }
            }
        r.byDirSvc.values().forEach(l -> l.sort(Comparator.comparingInt(Trip::start)));
        routes.put(r.id, r);
    }

    static List<String> strings(JsonArray a) { List<String> l = new ArrayList<>(); a.forEach(x -> l.add(x.getAsString())); return l; }
    long epoch(JsonObject o, String k) { return LocalDateTime.parse(o.get(k).getAsString()).atZone(zone).toInstant().toEpochMilli(); }
    static String loc(Req r, JsonObject o) { return o.get(r.es() && o.has("es") ? "es" : "en").getAsString(); }

    // ---------------------------------------------------------------- geometry and time
    static double dist(double la1, double lo1, double la2, double lo2) {
        double p1 = Math.toRadians(la1), p2 = Math.toRadians(la2), dp = p2 - p1, dl = Math.toRadians(lo2 - lo1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }
    static String encode(List<double[]> pts) {
        StringBuilder sb = new StringBuilder();
        long plat = 0, plng = 0;
        for (double[] p : pts) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            enc(lat - plat, sb); enc(lng - plng, sb);
            plat = lat; plng = lng;
        }
        return sb.toString();
    }
    static void enc(long v, StringBuilder sb) {
        v = v < 0 ? ~(v << 1) : v << 1;
        while (v >= 0x20) { sb.append((char) ((0x20 | (v & 0x1f)) + 63)); v >>= 5; }
        sb.append((char) (v + 63));
    }
    static double length(List<double[]> pts) {
        double s = 0;
        for (int i = 1; i < pts.size(); i++) s += dist(pts.get(i - 1)[0], pts.get(i - 1)[1], pts.get(i)[0], pts.get(i)[1]);
        return s;
    }
    List<double[]> segment(Route r, int dir, int from, int to) {
        List<double[]> l = new ArrayList<>();
        Stop a = r.seq[dir][from], b = r.seq[dir][to];
        l.add(new double[]{a.lat, a.lng});
        for (int i = r.sIdx[dir][from] + 1; i < r.sIdx[dir][to]; i++) l.add(r.shape.get(dir).get(i));
        l.add(new double[]{b.lat, b.lng});
        return l;
    }
    /** The clock of now() and today(): the system's, unless a test sets a fixed one (MtsServer.setClock). */
    volatile Clock clock = Clock.systemUTC();
    long now() { return clock.millis(); }
    LocalDate today() { return LocalDate.now(clock.withZone(zone)); }
    long mid(LocalDate day) { return day.atStartOfDay(zone).toInstant().toEpochMilli(); }
    long at(Trip t, int k, LocalDate day) { return mid(day) + t.time(k) * 60000L; }
    String clock(long ms) { return CLOCK.format(Instant.ofEpochMilli(ms).atZone(zone)); }
    static String hm(int mins) { return CLOCK.format(LocalTime.of(mins / 60 % 24, mins % 60)); }
    LocalDate dateOf(long v) { return Instant.ofEpochMilli(v < 100_000_000_000L ? v * 1000 : v).atZone(zone).toLocalDate(); }
    String svc(LocalDate day) {
        return calendar.entrySet().stream().filter(e -> e.getValue().contains(day.getDayOfWeek().getValue())).map(Map.Entry::getKey).findFirst().orElse("");
    }
    Stop stop(String id) {
        Stop s = id == null ? null : stops.containsKey(id) ? stops.get(id) : stops.get("MTS_" + id);
        if (s == null) throw notFound("Stop not found.", "Parada no encontrada.");
        return s;
    }
    Route route(String id) {
        Route r = routes.get(id);
        if (r == null) r = routes.values().stream().filter(x -> x.sname.equalsIgnoreCase(id)).findFirst().orElse(null);
        if (r == null) throw notFound("Route not found.", "Ruta no encontrada.");
        return r;
    }
    Trip trip(String id) {
        Trip t = trips.get(id);
        if (t == null) throw notFound("Trip not found.", "Viaje no encontrado.");
        return t;
    }
    static String display(Req r, Route rt) { return rt.type == 3 ? r.t("Route ", "Ruta ") + rt.sname : rt.sname; }
    Eta eta(Trip t, int k, LocalDate day, long now) {
        long s = at(t, k, day);
        boolean p = now >= at(t, 0, day) - 300_000 && now <= at(t, t.stops().length - 1, day) + 600_000;
        int dl = p ? Math.floorMod((t.id() + day).hashCode(), 5) - 1 : 0;
        return new Eta(s, s + dl * 60000L, p, dl);
    }
    Map<String, Object> status(Req r, Eta e, long now) {
        boolean gone = e.pred() < now;
        long min = (long) Math.ceil((e.pred() - now) / 60000.0);
        String st = !e.predicted() ? r.t("Scheduled", "Programado") : e.delay() == 0 ? r.t("On time", "A tiempo")
                : e.delay() > 0 ? r.t(e.delay() + " min late", e.delay() + " min de retraso") : r.t(-e.delay() + " min early", -e.delay() + " min adelantado");
        String col = gone ? "#9E9E9E" : !e.predicted() ? "#616161" : e.delay() == 0 ? "#2E7D32" : e.delay() > 0 ? "#D32F2F" : "#1565C0";
        return m("arrivalStatus", gone ? "" : st, "statusColor", col, "isDeparted", gone ? 1 : 0, "predicted", e.predicted() ? 1 : 0,
                "arrivalTime", String.valueOf(e.pred()), "formattedArrivalTime", clock(e.pred()),
                "formattedText1", r.t("Scheduled ", "Programado ") + clock(e.sched()),
                "formattedText2", gone ? r.t("Departed", "Salió") : min <= 0 ? r.t("Now", "Ahora") : min + " min");
    }
    Map<String, Object> stopJson(Stop s, MtsServer.User u) {
        boolean fav = u != null && u.favs.stream().anyMatch(f -> f.type == 3 && f.placeId.equals(s.oba));
        return m("id", s.code, "obaId", s.oba, "name", s.name, "latitude", s.lat, "longitude", s.lng, "transitType", s.type, "isFavorite", fav ? 1 : 0);
    }
    /** Stops within radius metres of a point, nearest first, with their walking distance. */
    LinkedHashMap<Stop, Double> near(double lat, double lng, double radius) {
        LinkedHashMap<Stop, Double> out = new LinkedHashMap<>();
        stops.values().stream().filter(s -> dist(lat, lng, s.lat, s.lng) <= radius)
                .sorted(Comparator.comparingDouble(s -> dist(lat, lng, s.lat, s.lng))).forEach(s -> out.put(s, dist(lat, lng, s.lat, s.lng) * 1.2));
        return out;
    }
    String describe(double lat, double lng) {
        Place p = places.stream().min(Comparator.comparingDouble(x -> dist(lat, lng, x.lat, x.lng))).orElse(null);
        if (p != null && dist(lat, lng, p.lat, p.lng) < 150) return p.name + ", " + p.addr;
        Stop s = stops.values().stream().min(Comparator.comparingDouble(x -> dist(lat, lng, x.lat, x.lng))).orElse(null);
        if (s != null && dist(lat, lng, s.lat, s.lng) < 250) return "Near " + s.name + ", " + city;
        return String.format(Locale.US, "Pin %.5f %.5f, %s", lat, lng, city);
    }
    void fillFavorite(MtsServer.Fav f) {
        if (f.type == 3 && stops.containsKey(f.placeId)) {
            Stop s = stops.get(f.placeId); f.lat = s.lat; f.lng = s.lng; f.transitType = s.type;
            if (f.name == null || f.name.isBlank()) f.name = s.name;
        } else if (f.type == 2 && routes.containsKey(f.placeId)) {
            Route r = routes.get(f.placeId); f.lat = r.seq[0][0].lat; f.lng = r.seq[0][0].lng; f.transitType = r.type;
            if (f.name == null || f.name.isBlank()) f.name = r.lname;
        } else places.stream().filter(p -> p.id.equals(f.placeId)).findFirst().ifPresent(p -> {
            f.lat = p.lat; f.lng = p.lng;
            if (f.name == null || f.name.isBlank()) f.name = p.name + ", " + p.addr;
        });
    }

    // ---------------------------------------------------------------- alerts
    boolean active(Alert a) { return a.start() <= now() && now() <= a.end(); }
    Map<String, Object> alertJson(Req r, Alert a) {
        List<Object> rs = a.routes().stream().filter(routes::containsKey).map(id -> (Object) m("id", id, "name", routes.get(id).sname)).toList();
        List<Object> ss = a.stops().stream().map(c -> stops.get("MTS_" + c)).filter(Objects::nonNull).map(s -> (Object) m("id", s.code, "name", s.name)).toList();
        return m("alertId", a.id(), "title", loc(r, a.title()), "description", loc(r, a.text()), "alertLevel", a.level(),
                "formattedActiveRangeEn", RANGE.format(Instant.ofEpochMilli(a.start()).atZone(zone)) + " - " + RANGE.format(Instant.ofEpochMilli(a.end()).atZone(zone)),
                "effect", m("name", loc(r, a.effect()), "color", a.color()), "affectedRoutes", rs.isEmpty() ? null : rs, "affectedStops", ss.isEmpty() ? null : ss);
    }
    List<Object> shortAlerts(Req r, Collection<Stop> ss, Collection<Route> rs) {
        return alerts.stream().filter(this::active)
                .filter(a -> ss.stream().anyMatch(s -> a.stops().contains(s.code)) || rs.stream().anyMatch(x -> a.routes().contains(x.id)))
                .map(a -> (Object) m("alertId", a.id(), "title", loc(r, a.title()), "description", loc(r, a.text()), "effect", loc(r, a.effect()), "color", a.color())).toList();
    }

    // ---------------------------------------------------------------- endpoints
    void routes() {
        srv.on("GET alert/general", r -> ok(r, m("alertData", alerts.stream().filter(this::active)
                .sorted(Comparator.comparing(a -> !a.level().equals("critical"))).map(a -> alertJson(r, a)).toList()), "OK", "OK"));
        srv.on("GET alert/critical", r -> {
            double lat = r.qd("latitude"), lng = r.qd("longitude");
            MtsServer.User u = srv.optUser(r);
            Set<String> favs = u == null ? Set.of() : u.favs.stream().map(f -> f.placeId).collect(Collectors.toSet());
            Set<Stop> nearby = near(lat, lng, 1000).keySet();
            List<Object> out = alerts.stream().filter(a -> active(a) && a.level().equals("critical")).filter(a ->
                    a.stops().stream().anyMatch(c -> favs.contains("MTS_" + c) || nearby.contains(stops.get("MTS_" + c)))
                            || a.routes().stream().anyMatch(id -> favs.contains(id) || nearby.stream().anyMatch(s -> s.routes.contains(routes.get(id)))))
                    .map(a -> (Object) alertJson(r, a)).toList();
            return ok(r, m("alertData", out), out.size() + " alerts near you", out.size() + " alertas cerca de usted");
        });
        srv.on("GET schedule/stopsforlocation", r -> {
            double lat = r.qd("latitude"), lng = r.qd("longitude"), rad;
            try { rad = Math.min(Double.parseDouble(r.q("radius")), 20000); } catch (RuntimeException e) { rad = RADIUS; }
            MtsServer.User u = srv.optUser(r);
            return ok(r, m("stops", near(lat, lng, rad).keySet().stream().limit(100).map(s -> stopJson(s, u)).toList()), "OK", "OK");
        });
        srv.on("GET schedule/realtime", r -> realtime(r));
        srv.on("GET schedule/scheduleforstop", r -> {
            Stop s = stop(r.qReq("stopId"));
            Route rt = route(r.qReq("routeId"));
            long v;
            try { v = Long.parseLong(r.q("date")); } catch (RuntimeException e) { v = now(); }
            LocalDate day = v % 86_400_000 == 0 ? LocalDate.ofEpochDay(v / 86_400_000) : dateOf(v);
            long from = v % 86_400_000 == 0 ? 0 : v < 100_000_000_000L ? v * 1000 : v; // a time sent with the date: the day starts there
            String svc = svc(day);
            if (rt.idx(0, s) < 0) throw notFound(display(r, rt) + " does not serve " + s.name + ".", display(r, rt) + " no pasa por " + s.name + ".");
            List<Object[]> rows = new ArrayList<>();
            for (int dir = 0; dir < 2; dir++) {
                int k = rt.idx(dir, s);
                if (k == rt.seq[dir].length - 1) continue;
                for (Trip t : rt.byDirSvc.getOrDefault(dir + svc, List.of())) if (at(t, k, day) >= from)
                    rows.add(new Object[]{at(t, k, day), m("arrivalTime", hm(t.time(k)), "departureTime", hm(t.time(k)), "serviceId", svc,
                            "tripHeadsign", t.head(), "tripId", t.id(), "departureTimeStamp", at(t, k, day))});
            }
            rows.sort(Comparator.comparingLong(x -> (Long) x[0]));
            return ok(r, m("alerts", shortAlerts(r, List.of(s), List.of(rt)), "scheduleData", m("schedule", rows.stream().map(x -> x[1]).toList())),
                    rows.isEmpty() ? "No service on " + DAY.format(day) + "." : "OK", rows.isEmpty() ? "No hay servicio el " + day + "." : "OK");
        });
        srv.on("GET schedule/livetracking", r -> live(r));
        srv.on("GET schedule/routesforstop", r -> {
            Stop s = stop(r.qReq("id"));
            return ok(r, m("routes", s.routes.stream().map(rt -> m("id", rt.sname, "name", rt.lname, "obaId", rt.id, "transitType", rt.type,
                    "displayName", display(r, rt), "color", rt.color)).toList()), "OK", "OK");
        });
        srv.on("GET schedule/stopsforroute", r -> {
            Route rt = route(r.qReq("id"));
            MtsServer.User u = srv.optUser(r);
            List<Object> dirs = new ArrayList<>();
            for (int dir = 0; dir < 2; dir++) {
                List<double[]> sh = rt.shape.get(dir);
                dirs.add(m("name", r.t("To ", "Hacia ") + rt.heads[dir], "headsign", rt.heads[dir], "directionId", dir, "polylineColor", rt.color,
                        "polylines", List.of(m("points", encode(sh), "levels", "", "length", (int) length(sh))),
                        "stops", Arrays.stream(rt.seq[dir]).map(s -> stopJson(s, u)).toList()));
            }
            List<Stop> ss = Arrays.asList(rt.seq[0]);
            return ok(r, m("transitType", rt.type, "directions", dirs, "routeAlerts",
                    m("routeAlert", shortAlerts(r, List.of(), List.of(rt)), "stopAlert", shortAlerts(r, ss, List.of()))), "OK", "OK");
        });
        srv.on("GET schedule/tripdetails", r -> {
            Trip t = trip(r.qReq("id"));
            int from = r.q("stopId") == null ? 0 : Math.max(0, t.r().idx(t.dir(), stops.getOrDefault(r.q("stopId"), stops.get("MTS_" + r.q("stopId")))));
            List<Object> out = new ArrayList<>();
            for (int k = from; k < t.stops().length; k++) {
                Stop s = t.stops()[k];
                out.add(m("name", s.name, "stopId", s.code, "obaId", s.oba, "latitude", s.lat, "longitude", s.lng,
                        "arrivalTime", hm(t.time(k)), "departureTime", hm(t.time(k))));
            }
            return ok(r, m("stops", out, "tripHeadsign", t.head(), "routeId", t.r().id), "OK", "OK");
        });
        srv.on("GET routes/bus", r -> ok(r, m("routes", routes.values().stream().filter(x -> x.type == 3).map(x -> m("routeId", x.sname, "routeName", x.lname,
                "obId", x.id, "obaId", x.id, "pdf", r.base() + API + "routes/pdf?id=" + x.id)).toList()), "OK", "OK"));
        srv.on("GET routes/trolleylines", r -> ok(r, m("trolley", m("mapUrl", r.base() + API + "routes/map", "lines", routes.values().stream()
                .filter(x -> x.type == 0).map(x -> m("name", x.sname, "routeId", x.id, "color", x.color, "description", x.lname)).toList())), "OK", "OK"));
        srv.on("GET stations/trolley", r -> {
            Route rt = route(r.qReq("id"));
            return ok(r, m("stops", Arrays.stream(rt.seq[0]).map(s -> m("stopId", s.code, "obaId", s.oba, "stopName", s.name,
                    "linenName", s.routes.stream().filter(x -> x.type == 0).map(x -> x.sname).toList(),
                    "direction", rt.heads[0])).toList()), "OK", "OK");
        });
        srv.on("GET routes/pdf", r -> new Raw("application/pdf", pdf(route(r.qReq("id")))));
        srv.on("GET routes/map", r -> new Raw("image/png", map()));
        srv.on("GET oba/route/search", r -> search(r, 2));
        srv.on("GET oba/stop/search", r -> search(r, 3));
        srv.on("GET google/search", r -> search(r, 1));
        srv.on("GET google/placeDetails", r -> {
            String id = r.qReq("placeid");
            Place p = places.stream().filter(x -> x.id.equals(id)).findFirst().orElse(null);
            if (p == null && stops.containsKey(id)) { Stop s = stops.get(id); p = new Place(id, s.name, city, s.lat, s.lng); }
            if (p == null && routes.containsKey(id)) { Route rt = routes.get(id); p = new Place(id, rt.lname, city, rt.seq[0][0].lat, rt.seq[0][0].lng); }
            if (p == null) throw notFound("Place not found.", "Lugar no encontrado.");
            // The answer has the shape of a Google Place Details result, but this stub looks the
            // id up only in its own places, stops and routes and returns an empty viewport object,
            // whereas Google's geometry.viewport gives northeast and southwest corners.
            return ok(r, m("status", "OK", "result", m("formatted_address", p.name + ", " + p.addr, "name", p.name, "place_id", p.id,
                    "geometry", m("location", m("lat", p.lat, "lng", p.lng), "viewport", m()))), "OK", "OK");
        });
        srv.on("POST trip/planner", this::planner);
        srv.on("GET help", r -> {
            JsonArray a = d.getAsJsonObject("help").getAsJsonArray(r.es() ? "es" : "en");
            List<Object> out = new ArrayList<>();
            for (int i = 0; i < a.size(); i++)
                out.add(m("id", i + 1, "question", a.get(i).getAsJsonArray().get(0).getAsString(), "answer", a.get(i).getAsJsonArray().get(1).getAsString()));
            return ok(r, m("help", out), "OK", "OK");
        });
        for (String page : d.getAsJsonObject("pages").keySet())
            srv.on("GET " + page, r -> {
                JsonArray p = d.getAsJsonObject("pages").getAsJsonObject(page).getAsJsonArray(r.es() ? "es" : "en");
                String accept = r.ex.getRequestHeaders().getFirst("Accept");
                if (accept != null && accept.contains("application/json"))
                    return ok(r, m(page.equals("tnc") || page.equals("aboutus") ? page : "page", m("title", p.get(0).getAsString(), "content", p.get(1).getAsString())), "OK", "OK");
                return html(r, p.get(0).getAsString(), p.get(1).getAsString());
            });
        srv.on("POST /mtssecurefare", this::fares);
    }

    Raw html(Req r, String title, String body) {
        String t = esc(title), b = esc(body);
        return new Raw("text/html; charset=utf-8", ("<!DOCTYPE html><html lang=\"" + (r.es() ? "es" : "en") + "\"><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + t + "</title></head><body><h1>" + t + "</h1><p>" + b + "</p></body></html>")
                .getBytes(StandardCharsets.UTF_8));
    }
    static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

    List<Object> reasons(Req r) {
        List<Object> out = new ArrayList<>();
        for (JsonElement e : d.getAsJsonArray("reasons")) {
            JsonArray a = e.getAsJsonArray();
            out.add(m("key", a.get(0).getAsString(), "text", a.get(r.es() ? 3 : 2).getAsString(), "feedback", a.get(1).getAsInt()));
        }
        return out;
    }
    Integer reasonFeedback(String key) {
        for (JsonElement e : d.getAsJsonArray("reasons")) if (e.getAsJsonArray().get(0).getAsString().equals(key)) return e.getAsJsonArray().get(1).getAsInt();
        return null;
    }

    Object realtime(Req r) {
        Stop s = stop(r.qReq("id"));
        long now = now();
        int win = 60;
        try { int v = Integer.parseInt(r.q("minutesAfter")); win = Math.min(1440, v >= 15 ? v : 60 * (v + 1)); } catch (RuntimeException ignored) {}
        LocalDate today = today();
        List<Object[]> out = new ArrayList<>(), all = new ArrayList<>();
        for (Route rt : s.routes) {
            List<Object[]> rows = new ArrayList<>();
            for (LocalDate day : List.of(today.minusDays(1), today, today.plusDays(1)))
                for (int dir = 0; dir < 2; dir++) {
                    int k = rt.idx(dir, s);
                    if (k == rt.seq[dir].length - 1) continue;
                    for (Trip t : rt.byDirSvc.getOrDefault(dir + svc(day), List.of())) {
                        Eta e = eta(t, k, day, now);
                        if (e.pred() < now - 120_000 || e.pred() > now + win * 60000L) continue;
                        Map<String, Object> row = m("tripId", t.id(), "tripHeadsign", t.head(), "routeId", rt.sname, "routeObaId", rt.id,
                                "serviceDate", mid(day), "transitType", rt.type);
                        row.putAll(status(r, e, now));
                        rows.add(new Object[]{e.pred(), row});
                    }
                }
            rows.sort(Comparator.comparingLong(x -> (Long) x[0]));
            all.addAll(rows);
            out.add(new Object[]{rows.isEmpty() ? Long.MAX_VALUE : rows.get(0)[0], m("id", rt.sname, "name", rt.lname, "obaId", rt.id, "transitType", rt.type,
                    "serviceDate", mid(today), "schedules", rows.stream().map(x -> x[1]).toList())});
        }
        out.sort(Comparator.comparingLong(x -> (Long) x[0]));
        all.sort(Comparator.comparingLong(x -> (Long) x[0]));
        // With several routes the app titles the first tab "All routes": its rows are every route's, each labelled by its own routeId.
        if (out.size() > 1) out.add(0, new Object[]{0L, m("serviceDate", mid(today), "schedules", all.stream().map(x -> x[1]).toList())});
        return ok(r, m("routes", out.stream().map(x -> x[1]).toList(), "stopAlerts", shortAlerts(r, List.of(s), List.of())), "OK", "OK");
    }

    Object live(Req r) {
        Trip t = trip(r.qReq("tripId"));
        Stop s = stop(r.qReq("stopId"));
        LocalDate day;
        try { day = dateOf(Long.parseLong(r.q("serviceDate"))); } catch (RuntimeException e) { day = today(); }
        int k = t.r().idx(t.dir(), s), n = t.stops().length;
        if (k < 0) throw notFound("This trip does not serve " + s.name + ".", "Este viaje no pasa por " + s.name + ".");
        long now = now();
        double[] pos = position(t, day, now);
        Eta e = eta(t, k, day, now);
        Map<String, Object> live = m("tripHeadsign", t.head(), "tripId", t.id(), "routeId", t.r().id, "routeName", t.r().sname,
                "lastKnownLocation", m("latitude", Math.round(pos[0] * 1e6) / 1e6, "longitude", Math.round(pos[1] * 1e6) / 1e6), "routeStart", t.stops()[0].name, "routeEnd", t.stops()[n - 1].name,
                "transitType", t.r().type, "lastUpdated", r.t("Updated ", "Actualizado ") + clock(now));
        live.putAll(status(r, e, now));
        return ok(r, m("liveData", live), "OK", "OK");
    }

    /** The vehicle's position: interpolated along the shape between the stops it is between at `now`. */
    double[] position(Trip t, LocalDate day, long now) {
        int n = t.stops().length;
        long shift = eta(t, 0, day, now).delay() * 60000L;
        if (now <= at(t, 0, day) + shift) return new double[]{t.stops()[0].lat, t.stops()[0].lng};
        for (int k = 0; k + 1 < n; k++) {
            long a = at(t, k, day) + shift, b = at(t, k + 1, day) + shift;
            if (now < b) {
                List<double[]> seg = segment(t.r(), t.dir(), k, k + 1);
                double goal = length(seg) * (now - a) / Math.max(1, b - a), run = 0;
                for (int i = 1; i < seg.size(); i++) {
                    double[] p = seg.get(i - 1), q = seg.get(i);
                    double l = dist(p[0], p[1], q[0], q[1]);
                    if (run + l >= goal && l > 0) { double f = (goal - run) / l; return new double[]{p[0] + (q[0] - p[0]) * f, p[1] + (q[1] - p[1]) * f}; }
                    run += l;
                }
            }
        }
        return new double[]{t.stops()[n - 1].lat, t.stops()[n - 1].lng};
    }

    static int score(String q, String... texts) {
        int best = -1;
        for (String t : texts) {
            String x = t.toLowerCase(Locale.ROOT);
            int s = x.equals(q) ? 3 : x.startsWith(q) ? 2 : Arrays.stream(x.split("[^\\p{L}\\p{N}]+")).anyMatch(w -> w.startsWith(q)) ? 1 : x.contains(q) ? 0 : -1;
            best = Math.max(best, s);
        }
        return best;
    }

    Object search(Req r, int type) {
        String q = r.q.getOrDefault("query", "").trim().toLowerCase(Locale.ROOT);
        double lat, lng;
        try { lat = Double.parseDouble(r.q("latitude")); lng = Double.parseDouble(r.q("longitude")); } catch (RuntimeException e) { lat = lng = Double.NaN; }
        double la = lat, lo = lng;
        MtsServer.User u = srv.optUser(r);
        List<Object[]> hits = new ArrayList<>();
        if (!q.isEmpty()) {
            if (type == 2) for (Route rt : routes.values()) {
                int sc = score(q, rt.sname, rt.lname, rt.id, display(r, rt));
                Stop s = Arrays.stream(rt.seq[0]).min(Comparator.comparingDouble(x -> Double.isNaN(la) ? 0 : dist(la, lo, x.lat, x.lng))).get();
                if (sc >= 0) hits.add(new Object[]{sc, s, item(u, display(r, rt), rt.lname, rt.id, s.lat, s.lng, 2, rt.type)});
            }
            if (type == 3) for (Stop s : stops.values()) {
                int sc = score(q, s.name, s.code);
                if (sc >= 0) hits.add(new Object[]{sc, s, item(u, s.name, r.t("Stop No. ", "Parada n.º ") + s.code, s.oba, s.lat, s.lng, 3, s.type)});
            }
            if (type == 1) for (Place p : places) {
                String all = (p.name + " " + p.addr).toLowerCase(Locale.ROOT);
                boolean okAll = Arrays.stream(q.split("\\s+")).allMatch(w -> score(w, all) >= 1);
                Stop at = new Stop();
                at.lat = p.lat; at.lng = p.lng;
                if (okAll) hits.add(new Object[]{score(q, p.name), at, item(u, p.name, p.addr, p.id, p.lat, p.lng, 1, null)});
            }
        }
        hits.sort(Comparator.comparingInt((Object[] h) -> -(int) h[0]).thenComparingDouble(h -> Double.isNaN(la) ? 0 : dist(la, lo, ((Stop) h[1]).lat, ((Stop) h[1]).lng)));
        return ok(r, m("searchresult", hits.stream().limit(10).map(h -> h[2]).toList()), "OK", "OK");
    }
    Map<String, Object> item(MtsServer.User u, String name, String addr, String id, double lat, double lng, int type, Integer tt) {
        MtsServer.Fav f = u == null ? null : u.favs.stream().filter(x -> x.type == type && x.placeId.equals(id)).findFirst().orElse(null);
        return m("name", name, "address", addr, "description", addr, "placeId", id, "latitude", lat, "longitude", lng, "type", type,
                "transitType", tt, "isFavorite", f == null ? 0 : 1, "favoriteId", f == null ? null : f.id);
    }

    // ---------------------------------------------------------------- trip planner
    /** Trips of a route pattern boarding at stop index k from time `from` (to `until` when > 0), at most max. */
    List<Ride> boardings(Route rt, int dir, int k, long from, long until, int max) {
        List<Ride> out = new ArrayList<>();
        for (LocalDate day = dateOf(from).minusDays(1); !day.isAfter(dateOf(Math.max(from, until)).plusDays(1)) && out.size() < max; day = day.plusDays(1)) {
            List<Trip> l = rt.byDirSvc.getOrDefault(dir + svc(day), List.of());
            int lo = 0, hi = l.size();
            while (lo < hi) { int md = (lo + hi) / 2; if (at(l.get(md), k, day) < from) lo = md + 1; else hi = md; }
            for (int i = lo; i < l.size() && out.size() < max; i++) {
                long b = at(l.get(i), k, day);
                if (until > 0 && b > until) break;
                out.add(new Ride(l.get(i), day, b));
            }
        }
        return out;
    }
    static boolean modeOk(String mode, Route r) {
        return switch (mode) { case "bus" -> r.type == 3; case "tram" -> r.type == 0; case "rail" -> r.type == 2 || r.type == 4; default -> true; };
    }
    static long walkMs(double m) { return (long) (m / WALK * 60000); }
    Leg walk(Pt a, Pt b, long dep) { return new Leg(null, null, 0, 0, a, b, dep, dep + walkMs(dist(a.lat, a.lng, b.lat, b.lng) * 1.2)); }
    Leg walkTo(Pt a, Pt b, long arr) { long w = walkMs(dist(a.lat, a.lng, b.lat, b.lng) * 1.2); return new Leg(null, null, 0, 0, a, b, arr - w, arr); }
    Leg ride(Ride rd, int from, int to) {
        return new Leg(rd.t(), rd.day(), from, to, rd.t().stops()[from].pt(), rd.t().stops()[to].pt(), rd.board(), at(rd.t(), to, rd.day()));
    }

    List<List<Leg>> plans(Pt src, Pt dst, long T, boolean arriveBy, String mode) {
        LinkedHashMap<Stop, Double> O = near(src.lat, src.lng, RADIUS), D = near(dst.lat, dst.lng, RADIUS);
        if (O.isEmpty()) O = near(src.lat, src.lng, 2 * RADIUS);
        if (D.isEmpty()) D = near(dst.lat, dst.lng, 2 * RADIUS);
        long t0 = arriveBy ? T - 150 * 60000L : T;
        List<List<Leg>> out = new ArrayList<>();
        for (Map.Entry<Stop, Double> oe : O.entrySet()) {
            Stop o = oe.getKey();
            for (Route rt : o.routes) {
                if (!modeOk(mode, rt)) continue;
                for (int dir = 0; dir < 2; dir++) {
                    int k = rt.idx(dir, o);
                    if (k == rt.seq[dir].length - 1) continue;
                    for (Ride rd : boardings(rt, dir, k, t0 + walkMs(oe.getValue()), arriveBy ? T : 0, arriveBy ? 12 : 2)) {
                        Leg w0 = walkTo(src, o.pt(), rd.board());
                        for (int j = k + 1; j < rt.seq[dir].length; j++) {
                            Stop x = rt.seq[dir][j];
                            Leg r1 = ride(rd, k, j);
                            if (D.containsKey(x)) out.add(List.of(w0, r1, walk(x.pt(), dst, r1.arr())));
                            for (Map.Entry<Stop, Double> xe : near(x.lat, x.lng, 300).entrySet()) {
                                Stop x2 = xe.getKey();
                                long ready = r1.arr() + walkMs(xe.getValue()) + 120_000;
                                for (Route rt2 : x2.routes) {
                                    if (rt2 == rt || !modeOk(mode, rt2)) continue;
                                    for (int dir2 = 0; dir2 < 2; dir2++) {
                                        int k2 = rt2.idx(dir2, x2);
                                        if (k2 == rt2.seq[dir2].length - 1) continue;
                                        for (Ride rd2 : boardings(rt2, dir2, k2, ready, 0, 1))
                                            for (int j2 = k2 + 1; j2 < rt2.seq[dir2].length; j2++) {
                                                Stop y = rt2.seq[dir2][j2];
                                                if (!D.containsKey(y)) continue;
                                                Leg r2 = ride(rd2, k2, j2);
                                                List<Leg> p = new ArrayList<>(List.of(w0, r1));
                                                if (x2 != x) p.add(walk(x.pt(), x2.pt(), r1.arr()));
                                                p.add(r2);
                                                p.add(walk(y.pt(), dst, r2.arr()));
                                                out.add(p);
                                            }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        double direct = dist(src.lat, src.lng, dst.lat, dst.lng) * 1.2;
        if (direct <= 2500 && mode.isEmpty()) out.add(List.of(arriveBy ? walkTo(src, dst, T) : walk(src, dst, T)));
        if (arriveBy) out.removeIf(p -> p.get(p.size() - 1).arr() > T);
        return out;
    }

    Object planner(Req r) {
        Pt src = point(r.s("source"), "source"), dst = point(r.s("destination"), "destination");
        String mode = r.s("travelMode").trim().toLowerCase(Locale.ROOT), pref = r.s("travelPreference").trim().toLowerCase(Locale.ROOT);
        boolean arriveBy = r.s("departureTime").isBlank() && !r.s("arrivalTime").isBlank();
        long T;
        try { T = Long.parseLong((arriveBy ? r.s("arrivalTime") : r.s("departureTime")).trim()) * 1000; } catch (NumberFormatException e) { T = now(); }
        List<List<Leg>> all = plans(src, dst, T, arriveBy, mode);
        Comparator<List<Leg>> time = arriveBy ? Comparator.comparingLong((List<Leg> p) -> -p.get(0).dep()) : Comparator.comparingLong((List<Leg> p) -> p.get(p.size() - 1).arr()).thenComparingLong(p -> -p.get(0).dep());
        Comparator<List<Leg>> rides = Comparator.comparingLong(p -> p.stream().filter(l -> l.t() != null).count());
        Comparator<List<Leg>> walk = Comparator.comparingDouble(p -> p.stream().mapToDouble(Leg::walkM).sum());
        Comparator<List<Leg>> order = switch (pref) {
            case "less_walking" -> walk.thenComparing(time);
            case "fewer_transfers" -> rides.thenComparing(time).thenComparing(walk);
            default -> time.thenComparing(rides).thenComparing(walk);
        };
        all.sort(order);
        Map<String, List<Leg>> best = new LinkedHashMap<>();
        for (List<Leg> p : all)
            best.putIfAbsent(p.stream().map(l -> l.t() == null ? "w" : l.t().r().id + l.t().dir()).filter(x -> !x.equals("w")).collect(Collectors.joining(">")), p);
        List<List<Leg>> kept = new ArrayList<>(best.values().stream().filter(p -> best.values().stream().noneMatch(q -> better(q, p))).toList());
        best.values().stream().filter(p -> !kept.contains(p)).limit(Math.max(0, 3 - kept.size())).forEach(kept::add);
        String sName = describe(src.lat, src.lng), dName = describe(dst.lat, dst.lng);
        List<Object> out = kept.stream().limit(5).map(p -> (Object) routeJson(r, p, sName, dName)).toList();
        LocalDate day = dateOf(T);
        String fares = routes.values().stream().map(x -> x.fare).distinct().sorted().map(f -> String.format(Locale.US, "$%.2f", f)).collect(Collectors.joining(" / "));
        return ok(r, m("routes", out, "footerText", r.t("Scheduled times for ", "Horarios programados del ") + DAY.format(day) + " (" + svc(day) + "). "
                + r.t("Fare per ride: ", "Tarifa por viaje: ") + fares + "."), out.isEmpty() ? "No routes found." : "OK", out.isEmpty() ? "No se encontraron rutas." : "OK");
    }

    static double[] score(List<Leg> p) {
        return new double[]{p.get(p.size() - 1).arr(), -p.get(0).dep(), p.stream().mapToDouble(Leg::walkM).sum(), p.stream().filter(l -> l.t() != null).count()};
    }
    /** q is at least as good as p in arrival, departure, walking (100 m slack) and rides, and better in one of them. */
    static boolean better(List<Leg> q, List<Leg> p) {
        double[] a = score(q), b = score(p);
        return a[0] <= b[0] && a[1] <= b[1] && a[2] <= b[2] + 100 && a[3] <= b[3] && (a[0] < b[0] || a[1] < b[1] || a[2] < b[2] - 100 || a[3] < b[3]);
    }

    static Pt point(String s, String what) {
        String[] a = s.split(",");
        try {
            double lat = Double.parseDouble(a[0].trim()), lng = Double.parseDouble(a[1].trim());
            if (Math.abs(lat) <= 90 && Math.abs(lng) <= 180) return new Pt(lat, lng, null);
        } catch (RuntimeException ignored) {}
        throw bad("Please choose a valid " + what + ".", "Elija un " + (what.equals("source") ? "origen" : "destino") + " válido.");
    }

    Map<String, Object> routeJson(Req r, List<Leg> p, String sName, String dName) {
        List<Object> steps = new ArrayList<>();
        List<double[]> all = new ArrayList<>();
        double total = 0, walkM = 0, cost = 0;
        Leg first = null;
        for (Leg l : p) {
            if (l.t() == null) {
                List<double[]> pts = List.of(new double[]{l.a().lat, l.a().lng}, new double[]{l.b().lat, l.b().lng});
                all.addAll(pts);
                double mm = l.walkM();
                total += mm; walkM += mm;
                String to = l.b().name == null ? dName.split(",")[0] : l.b().name;
                steps.add(m("travelMode", "WALKING", "distance", dist(r, mm), "duration", dur(r, l.arr() - l.dep()), "htmlInstructions", r.t("Walk to ", "Camine hasta ") + to,
                        "departureStop", l.a().name == null ? sName.split(",")[0] : l.a().name, "arrivalStop", to, "departureTime", clock(l.dep()), "arrivalTime", clock(l.arr()),
                        "polyline", m("points", encode(pts), "color", "#7A7A7A")));
                continue;
            }
            if (first == null) first = l;
            Route rt = l.t().r();
            List<double[]> seg = segment(rt, l.t().dir(), l.from(), l.to());
            all.addAll(seg);
            total += length(seg); cost += rt.fare;
            String veh = rt.type == 0 ? "TRAM" : rt.type == 3 ? "BUS" : "HEAVY_RAIL";
            List<Object> sa = shortAlerts(r, List.of(l.t().stops()[l.from()]), List.of());
            steps.add(m("travelMode", "TRANSIT", "distance", dist(r, length(seg)), "duration", dur(r, l.arr() - l.dep()),
                    "htmlInstructions", (rt.type == 0 ? r.t("Trolley ", "Tranvía ") : rt.type == 3 ? r.t("Bus ", "Autobús ") : r.t("Train ", "Tren "))
                            + display(r, rt) + r.t(" towards ", " hacia ") + l.t().head(),
                    "departureStop", l.a().name, "arrivalStop", l.b().name, "departureTime", clock(l.dep()), "arrivalTime", clock(l.arr()),
                    "vehicleType", veh, "numStops", l.to() - l.from(), "routeNo", rt.sname, "headSign", l.t().head(), "tripId", l.t().id(),
                    "stopAlert", sa.isEmpty() ? null : sa.get(0), "routeAlert", shortAlerts(r, List.of(), List.of(rt)),
                    "polyline", m("points", encode(seg), "color", rt.color)));
        }
        long dep = p.get(0).dep(), arr = p.get(p.size() - 1).arr();
        Leg src = p.get(0), dst = p.get(p.size() - 1);
        return m("formattedArrivalTime", clock(arr), "arrivalTime", String.valueOf(arr / 1000), "formatedDepartureTime", clock(dep), "departureTime", String.valueOf(dep / 1000),
                "totalDistance", dist(r, total), "totalDuration", dur(r, arr - dep), "totalWalkingDistance", dist(r, walkM), "totalCost", String.format(Locale.US, "$%.2f", cost),
                "startAddress", sName, "endAddress", dName, "startLocation", m("lat", src.a().lat, "lng", src.a().lng), "endLocation", m("lat", dst.b().lat, "lng", dst.b().lng),
                "overviewPolyline", m("points", encode(all)),
                "transitDescription", first == null ? m("name", r.t("Walk", "A pie"), "time", dur(r, arr - dep)) : m("name", first.a().name, "time", clock(first.dep())),
                "steps", steps);
    }
    static String dist(Req r, double m) {
        double mi = m / 1609.344;
        return mi < 0.1 ? Math.round(m * 3.28084) + " ft" : String.format(Locale.US, "%.1f mi", mi);
    }
    static String dur(Req r, long ms) {
        long min = Math.max(1, Math.round(ms / 60000.0));
        return min < 60 ? min + " min" : min / 60 + " h " + min % 60 + " min";
    }

    // ---------------------------------------------------------------- fares (gateway), timetable PDF, trolley map
    Object fares(Req r) {
        if (!"YOUR_API_KEY".equals(r.ex.getRequestHeaders().getFirst("x-apikey"))) throw new ApiError(401, "Invalid API key.", "Clave de API no válida.");
        String no = r.s("cardNumber").replaceAll("\\s", "");
        if (!no.matches("[0-9]{16}")) throw bad("The card number must have 16 digits.", "El número de tarjeta debe tener 16 dígitos.");
        JsonObject c = d.getAsJsonObject("cards").getAsJsonObject(no);
        if (c == null) throw notFound("Card not found.", "Tarjeta no encontrada.");
        List<Object> act = new ArrayList<>(), old = new ArrayList<>();
        LocalDate today = today();
        for (JsonElement e : c.getAsJsonArray("products")) {
            JsonArray a = e.getAsJsonArray();
            LocalDate from = LocalDate.parse(a.get(2).getAsString()), to = LocalDate.parse(a.get(3).getAsString());
            if (from.isAfter(today)) continue;
            (to.isBefore(today) ? old : act).add(m("id", a.get(0).getAsString(), "description", a.get(1).getAsString(), "expiry", DAY.format(to), "active", to.isBefore(today) ? 0 : 1));
        }
        List<Object> rows = new ArrayList<>();
        if (!act.isEmpty()) { rows.add(m("description", "Active products")); rows.addAll(act); }
        if (!old.isEmpty()) { rows.add(m("description", "Expired products")); rows.addAll(old); }
        return ok(r, m("cardNumber", no, "balance", String.format(Locale.US, "$%.2f", c.get("balance").getAsDouble()), "products", rows),
                act.size() + " active products", act.size() + " productos activos");
    }

    byte[] pdf(Route rt) {
        List<String> lines = new ArrayList<>(List.of(rt.sname + " - " + rt.lname, ""));
        for (int dir = 0; dir < 2; dir++) {
            lines.add("Towards " + rt.heads[dir]);
            for (String svc : calendar.keySet()) {
                List<Trip> l = rt.byDirSvc.getOrDefault(dir + svc, List.of());
                lines.add(l.isEmpty() ? "  " + svc + ": no service" : "  " + svc + ": first " + hm(l.get(0).start()) + ", last " + hm(l.get(l.size() - 1).start())
                        + ", every " + (l.size() > 1 ? l.get(1).start() - l.get(0).start() : 0) + " min");
            }
            for (int k = 0; k < rt.seq[dir].length; k++) lines.add("    +" + rt.mins[dir][k] + " min  " + rt.seq[dir][k].name);
            lines.add("");
        }
        StringBuilder c = new StringBuilder("BT /F1 11 Tf 40 800 Td 14 TL\n");
        for (String l : lines) c.append('(').append(l.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
        c.append("ET");
        String[] objs = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                "<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]/Resources<</Font<</F1 4 0 R>>>>/Contents 5 0 R>>",
                "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>", "<</Length " + c.length() + ">>stream\n" + c + "\nendstream"};
        StringBuilder p = new StringBuilder("%PDF-1.4\n");
        List<Integer> off = new ArrayList<>();
        for (int i = 0; i < objs.length; i++) { off.add(p.length()); p.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n"); }
        int x = p.length();
        p.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int o : off) p.append(String.format("%010d 00000 n \n", o));
        p.append("trailer\n<</Size ").append(objs.length + 1).append("/Root 1 0 R>>\nstartxref\n").append(x).append("\n%%EOF\n");
        return p.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    byte[] map() throws IOException {
        System.setProperty("java.awt.headless", "true");
        List<Route> lines = routes.values().stream().filter(x -> x.type == 0).toList();
        List<Stop> ss = lines.stream().flatMap(x -> Arrays.stream(x.seq[0])).distinct().toList();
        double a0 = ss.stream().mapToDouble(s -> s.lat).min().orElse(0), a1 = ss.stream().mapToDouble(s -> s.lat).max().orElse(1);
        double o0 = ss.stream().mapToDouble(s -> s.lng).min().orElse(0), o1 = ss.stream().mapToDouble(s -> s.lng).max().orElse(1);
        int w = 800, pad = 60;
        double sc = (w - 2 * pad) / Math.max(a1 - a0, o1 - o0);
        BufferedImage img = new BufferedImage(w, w, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.WHITE); g.fillRect(0, 0, w, w);
        g.setStroke(new BasicStroke(6));
        int i = 0;
        for (Route rt : lines) {
            g.setColor(Color.decode(rt.color));
            Stop[] st = rt.seq[0];
            for (int k = 1; k < st.length; k++)
                g.drawLine(px(st[k - 1].lng, o0, sc, pad) + i, py(st[k - 1].lat, a1, sc, pad) + i, px(st[k].lng, o0, sc, pad) + i, py(st[k].lat, a1, sc, pad) + i);
            i += 5;
        }
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 12));
        for (Stop s : ss) {
            g.setColor(Color.BLACK);
            g.fillOval(px(s.lng, o0, sc, pad) - 4, py(s.lat, a1, sc, pad) - 4, 12, 12);
            g.drawString(s.name, px(s.lng, o0, sc, pad) + 10, py(s.lat, a1, sc, pad));
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
    static int px(double lng, double o0, double sc, int pad) { return (int) (pad + (lng - o0) * sc * Math.cos(Math.toRadians(32.7))); }
    static int py(double lat, double a1, double sc, int pad) { return (int) (pad + (a1 - lat) * sc); }
}

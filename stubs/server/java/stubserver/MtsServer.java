// Stand-in for the app's backend: main host mobileapp.transit.example/app.php/api/v1/ (API and web pages) and the gateway gateway-eval-prod.example (mtssecurefare).
package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.security.*;
import java.util.*;
import java.util.concurrent.Executors;

/**
 * Answers account, profile, emergency-contact, trip-sharing and favourite requests over HTTP on
 * the loopback address, keeping its state in in-memory maps and counters. Each request goes
 * through handle(), which finds a handler by HTTP method plus the path with the API prefix removed
 * and runs it under the server's lock, so the eight pool threads never touch that state at once.
 * Replies are a status/message/displayMessage JSON envelope, with displayMessage in Spanish when
 * the language query or header starts with "es", or raw bytes with their own type. A Transit
 * helper adds further routes and supplies deletion reasons, place names, HTML pages and time text.
 */
public class MtsServer {
    static final String API = "/app.php/api/v1/", SHARE = "https://mobileapp.transit.example" + API + "track?tripId=";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final String PWD_RE = "^[a-zA-Z0-9!@#$%^&*()_-]{6,}$";
    final HttpServer http;
    final Transit transit;
    final Map<String, H> handlers = new HashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>(), emailTokens = new HashMap<>();
    final Map<String, Otp> otps = new HashMap<>();
    final Map<String, Trip> trips = new LinkedHashMap<>();
    final List<Map<String, Object>> deletions = new ArrayList<>();
    final SecureRandom rnd = new SecureRandom();
    int nextUser = 1, nextContact = 1, nextFav = 1, nextTrip = 1001;
    long nextPoint = 1;

    interface H { Object run(Req r) throws Exception; }

    static class ApiError extends RuntimeException {
        final int code; final String en, es;
        ApiError(int code, String en, String es) { super(en); this.code = code; this.en = en; this.es = es; }
    }

    record Raw(String type, byte[] body) {}

    static class User {
        String id, first, last, email = "", phone, salt, hash, tmpHash, token, pendingPhone;
        int phoneVerified, emailVerified, sysPwd;
        long tmpExpires;
        final List<Contact> contacts = new ArrayList<>();
        final List<Fav> favs = new ArrayList<>();
        String name() { return (first + " " + last).trim(); }
    }
    static class Contact { int id, status = 1; String name, mobile; }
    static class Fav { int id, type; String placeId, alias, name; Integer transitType; Double lat, lng; }
    record Otp(String code, String userId, String phone, long expires) {}
    static class Trip {
        String id, ownerId, origin, dest; Double olat, olng, dlat, dlng; boolean active = true; long start, end;
        List<Integer> designees = new ArrayList<>();
        final List<Map<String, Object>> points = new ArrayList<>();
        final Set<Integer> records = new HashSet<>();
    }

    /** One request: path after the API prefix, query, JSON body, language and bearer token. */
    static class Req {
        final HttpExchange ex; final Map<String, String> q = new HashMap<>(); JsonObject body = new JsonObject();
        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) q.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
            }
            String b = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            if (!b.isEmpty()) try {
                JsonElement e = new JsonParser().parse(b);
                if (e.isJsonObject()) body = e.getAsJsonObject();
            } catch (JsonParseException e) { throw new ApiError(400, "Malformed request body.", "Cuerpo de solicitud no válido."); }
        }
        String dec(String s) { try { return URLDecoder.decode(s, StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return s; } }
        boolean es() {
            String l = q.getOrDefault("language", ex.getRequestHeaders().getFirst("language"));
            return l != null && l.toLowerCase().startsWith("es");
        }
        String t(String en, String es) { return es() ? es : en; }
        String q(String k) { return q.get(k); }
        String qReq(String k) {
            String v = q.get(k);
            if (v == null || v.isBlank() || v.equals("null")) throw bad("Missing parameter " + k + ".", "Falta el parámetro " + k + ".");
            return v;
        }
        double qd(String k) {
            try { return Double.parseDouble(qReq(k)); } catch (NumberFormatException e) { throw bad("Invalid " + k + ".", "Valor no válido: " + k + "."); }
        }
        String s(String k) { JsonElement e = body.get(k); return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString(); }
        JsonElement j(String k) { return body.get(k); }
        int i(String k) { try { return Integer.parseInt(s(k).trim()); } catch (NumberFormatException e) { return 0; } }
        String token() {
            String a = ex.getRequestHeaders().getFirst("Authorization");
            if (a == null || !a.startsWith("Bearer ")) return null;
            String t = a.substring(7).trim();
            return t.isEmpty() ? null : t;
        }
        String base() { return "http://" + Objects.requireNonNullElse(ex.getRequestHeaders().getFirst("Host"), "127.0.0.1"); }
    }

    static ApiError bad(String en, String es) { return new ApiError(400, en, es); }
    static ApiError notFound(String en, String es) { return new ApiError(404, en, es); }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
    static Map<String, Object> ok(Req r, Object data, String en, String es) {
        return m("status", 1, "message", en, "displayMessage", r.t(en, es), "data", data);
    }

    // ---------------------------------------------------------------- server
    MtsServer(int port) throws IOException {
        transit = new Transit(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newFixedThreadPool(8));
        http.createContext("/", this::handle);
        routes();
        transit.routes();
        http.start();
    }

    public static MtsServer start(int port) {
        try { return new MtsServer(port); } catch (IOException e) { throw new UncheckedIOException(e); }
    }
    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort(); }
    /** Sets the clock of the transit answers: real time, alerts, fares, and timetables and trip plans where the app sends no time. */
    public void setClock(java.time.Clock clock) { transit.clock = clock; }
    public void stop() { http.stop(0); ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow(); }

    public static void main(String[] args) {
        MtsServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.url());
    }

    void on(String key, H h) { handlers.put(key, h); }

    void handle(HttpExchange ex) throws IOException {
        int code = 200;
        Object res;
        Req r = null;
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+$", "");
            String key = ex.getRequestMethod() + " " + (path.startsWith(API) ? path.substring(API.length()) : path);
            H h = handlers.get(key);
            if (h == null) {
                boolean other = handlers.keySet().stream().anyMatch(k -> k.endsWith(key.substring(key.indexOf(' '))));
                throw new ApiError(other ? 405 : 404, "Not found.", "No encontrado.");
            }
            r = new Req(ex);
            synchronized (this) { res = h.run(r); }
        } catch (ApiError e) {
            code = e.code;
            res = m("status", 0, "message", e.en, "displayMessage", r != null && r.es() ? e.es : e.en);
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            res = m("status", 0, "message", String.valueOf(e), "displayMessage", "Something went wrong.");
        }
        byte[] out;
        String type = "application/json; charset=utf-8";
        if (res instanceof Raw raw) { out = raw.body(); type = raw.type(); }
        else out = GSON.toJson(res).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    // ---------------------------------------------------------------- helpers
    String hex(int bytes) { byte[] b = new byte[bytes]; rnd.nextBytes(b); return HexFormat.of().formatHex(b); }
    static String sha(String s) {
        try { return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))); }
        catch (NoSuchAlgorithmException e) { throw new IllegalStateException(e); }
    }
    static String decodePwd(String b64) {
        try { return new String(Base64.getDecoder().decode(b64.trim()), StandardCharsets.UTF_8); }
        catch (IllegalArgumentException e) { throw bad("Invalid password encoding.", "Codificación de contraseña no válida."); }
    }
    static void checkPwd(String p) {
        if (!p.matches(PWD_RE)) throw bad("Password must have at least 6 characters: letters, digits or !@#$%^&*()_-.",
                "La contraseña debe tener al menos 6 caracteres: letras, dígitos o !@#$%^&*()_-.");
    }
    static void checkPhone(String p) {
        if (!p.matches("^[0-9]{10}$")) throw bad("Please enter a valid 10-digit mobile number.", "Ingrese un número móvil válido de 10 dígitos.");
    }
    static void checkEmail(String e) {
        if (!e.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$")) throw bad("Please enter a valid email address.", "Ingrese un correo electrónico válido.");
    }
    User byPhone(String p) { return users.values().stream().filter(u -> p.equals(u.phone)).findFirst().orElse(null); }
    User byEmail(String e) { return e.isEmpty() ? null : users.values().stream().filter(u -> e.equalsIgnoreCase(u.email)).findFirst().orElse(null); }
    String newOtp(String key, User u, String phone) {
        String code = String.format("%04d", rnd.nextInt(10_000));
        otps.put(key, new Otp(code, u.id, phone, System.currentTimeMillis() + 600_000));
        System.out.println("OTP for " + phone + ": " + code);
        return code;
    }
    Otp takeOtp(String key, String code) {
        Otp o = otps.get(key);
        if (o == null || o.expires() < System.currentTimeMillis() || !o.code().equals(code.trim()))
            throw bad("Invalid or expired OTP.", "OTP no válido o caducado.");
        otps.remove(key);
        return o;
    }
    String issueToken(User u) {
        if (u.token != null) tokens.remove(u.token);
        u.token = hex(24);
        tokens.put(u.token, u.id);
        return u.token;
    }
    User auth(Req r) {
        String t = r.token();
        if (t == null) throw new ApiError(401, "Please log in to continue.", "Inicie sesión para continuar.");
        User u = users.get(tokens.get(t));
        if (u == null) throw new ApiError(403, "Your session has ended: the account was used on another device.", "Su sesión terminó: la cuenta se usó en otro dispositivo.");
        return u;
    }
    User optUser(Req r) { String t = r.token(); return t == null ? null : users.get(tokens.get(t)); }
    Trip activeTrip(User u) { return trips.values().stream().filter(t -> t.active && t.ownerId.equals(u.id)).findFirst().orElse(null); }
    static String link(Trip t) { return SHARE + Base64.getEncoder().encodeToString(t.id.getBytes(StandardCharsets.UTF_8)); }

    static Map<String, Object> contactJson(Contact c) { return m("id", c.id, "name", c.name, "mobile", c.mobile, "status", c.status); }
    static Map<String, Object> favJson(Fav f) {
        return m("favoriteId", String.valueOf(f.id), "alias", f.alias, "description", f.name, "placeName", f.name, "placeId", f.placeId,
                "lat", f.lat, "lng", f.lng, "latitude", f.lat, "longitude", f.lng, "type", f.type, "transitType", f.transitType, "status", 1);
    }
    List<Object> contacts(User u) { return new ArrayList<>(u.contacts.stream().map(MtsServer::contactJson).toList()); }
    Map<String, Object> userData(User u) {
        Trip t = activeTrip(u);
        return m("userId", u.id, "firstName", u.first, "lastName", u.last, "email", u.email, "phone", u.phone, "token", u.token,
                "emailVerified", u.emailVerified, "phoneVerified", u.phoneVerified, "systemGeneratedPassword", u.sysPwd,
                "myTripId", t == null ? "" : t.id, "mytripSharableLink", t == null ? "" : link(t),
                "mytripOrigin", t == null ? "" : t.origin, "mytripDestination", t == null ? "" : t.dest,
                "favorites", u.favs.stream().map(MtsServer::favJson).toList(), "emergencyContacts", contacts(u));
    }

    // ---------------------------------------------------------------- accounts
    void routes() {
        on("POST register", r -> {
            String first = r.s("firstName").trim(), last = r.s("lastName").trim(), email = r.s("email").trim(), phone = r.s("phone").trim();
            if (first.isEmpty() || last.isEmpty()) throw bad("First and last name are required.", "El nombre y el apellido son obligatorios.");
            checkPhone(phone);
            if (!email.isEmpty()) checkEmail(email);
            String pwd = decodePwd(r.s("password"));
            checkPwd(pwd);
            User u = byPhone(phone), e = byEmail(email);
            if (u != null && u.phoneVerified == 1) throw new ApiError(409, "This mobile number is already registered.", "Este número móvil ya está registrado.");
            if (e != null && e != u) throw new ApiError(409, "This email is already registered.", "Este correo ya está registrado.");
            if (u == null) { u = new User(); u.id = String.valueOf(nextUser++); users.put(u.id, u); }
            u.first = first; u.last = last; u.email = email; u.phone = phone; u.salt = hex(8); u.hash = sha(u.salt + pwd);
            return ok(r, m("userId", u.id, "otp", newOtp(phone, u, phone)),
                    "Registration successful. Enter the OTP sent to your mobile number.", "Registro correcto. Ingrese el OTP enviado a su móvil.");
        });
        on("PATCH verifyotp", r -> {
            String phone = r.s("phone").trim();
            Otp o = takeOtp(phone, r.s("otp"));
            User u = users.get(o.userId());
            if (u == null) throw notFound("Account not found.", "Cuenta no encontrada.");
            u.phoneVerified = 1;
            issueToken(u);
            return ok(r, m("userData", userData(u)), "Mobile number verified.", "Número móvil verificado.");
        });
        on("PATCH resendsignupotp", r -> {
            String phone = r.s("mobile").trim();
            checkPhone(phone);
            User u = byPhone(phone);
            if (u == null) throw notFound("Mobile number not registered.", "Número móvil no registrado.");
            return ok(r, m("otp", newOtp(phone, u, phone)), "OTP sent to your mobile number.", "OTP enviado a su número móvil.");
        });
        on("POST login", r -> {
            String name = r.s("username").trim(), pwd = decodePwd(r.s("password"));
            User u = name.matches("[0-9]{10}") ? byPhone(name) : byEmail(name);
            String h = u == null ? null : sha(u.salt + pwd);
            if (u == null) throw new ApiError(401, "Invalid username or password.", "Usuario o contraseña incorrectos.");
            if (h.equals(u.hash)) u.sysPwd = 0;
            else if (h.equals(u.tmpHash) && u.tmpExpires > System.currentTimeMillis()) u.sysPwd = 1;
            else throw new ApiError(401, "Invalid username or password.", "Usuario o contraseña incorrectos.");
            issueToken(u);
            return ok(r, m("userData", userData(u)), "Login successful.", "Inicio de sesión correcto.");
        });
        on("PATCH forgotpassword", r -> {
            String name = r.s("username").trim();
            User u = byPhone(name) != null ? byPhone(name) : byEmail(name);
            if (u == null) throw notFound("No account found for this mobile number or email.", "No hay cuenta con ese número o correo.");
            String abc = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789", tmp = "";
            for (int i = 0; i < 8; i++) tmp += abc.charAt(rnd.nextInt(abc.length()));
            u.tmpHash = sha(u.salt + tmp);
            u.tmpExpires = System.currentTimeMillis() + 86_400_000;
            System.out.println("Temporary password for " + u.phone + ": " + tmp);
            return ok(r, m("password", tmp, "username", name),
                    "A temporary password was sent to your mobile number: " + tmp, "Se envió una contraseña temporal a su móvil: " + tmp);
        });
        on("PATCH changepassword", r -> {
            User u = auth(r);
            String cur = sha(u.salt + decodePwd(r.s("currentPassword"))), np = decodePwd(r.s("newPassword"));
            boolean tmpOk = cur.equals(u.tmpHash) && u.tmpExpires > System.currentTimeMillis();
            if (!cur.equals(u.hash) && !tmpOk) throw bad("Current password is incorrect.", "La contraseña actual es incorrecta.");
            checkPwd(np);
            if (sha(u.salt + np).equals(cur)) throw bad("The new password must differ from the current one.", "La nueva contraseña debe ser distinta de la actual.");
            u.hash = sha(u.salt + np); u.tmpHash = null; u.sysPwd = 0;
            return ok(r, null, "Password changed successfully", "Contraseña cambiada correctamente");
        });
        on("PATCH logout", r -> {
            User u = auth(r);
            tokens.remove(u.token);
            u.token = null;
            return ok(r, null, "Signed out successfully.", "Sesión cerrada correctamente.");
        });
        on("GET deletereasons", r -> ok(r, m("reasons", transit.reasons(r)), "OK", "OK"));
        on("DELETE account", r -> {
            User u = auth(r);
            JsonElement re = r.j("reason");
            List<String> keys = new ArrayList<>();
            if (re != null && re.isJsonArray()) re.getAsJsonArray().forEach(e -> keys.add(e.getAsString()));
            if (keys.isEmpty()) throw bad("Please choose at least one reason.", "Elija al menos un motivo.");
            String fb = r.s("feedback").trim();
            for (String k : keys) {
                Integer need = transit.reasonFeedback(k);
                if (need == null) throw bad("Unknown reason: " + k, "Motivo desconocido: " + k);
                if (need == 1 && fb.isEmpty()) throw bad("Please tell us more in the feedback box.", "Cuéntenos más en el cuadro de comentarios.");
            }
            if (fb.length() > 500) throw bad("Feedback can have at most 500 characters.", "Los comentarios admiten 500 caracteres como máximo.");
            deletions.add(m("userId", u.id, "reasons", keys, "feedback", fb, "time", System.currentTimeMillis()));
            trips.values().forEach(t -> { if (t.ownerId.equals(u.id) && t.active) { t.active = false; t.end = System.currentTimeMillis(); } });
            tokens.remove(u.token);
            users.remove(u.id);
            otps.values().removeIf(o -> o.userId().equals(u.id));
            return ok(r, null, "Your account has been deleted. We're sorry to see you go.", "Su cuenta ha sido eliminada. Lamentamos verle partir.");
        });

        // ------------------------------------------------------------ profile
        on("GET profile", r -> ok(r, userData(auth(r)), "OK", "OK"));
        on("PUT updateprofile", r -> {
            User u = auth(r);
            String first = r.s("firstName").trim(), last = r.s("lastName").trim(), email = r.s("email").trim(), phone = r.s("phone").trim();
            if (first.isEmpty() || last.isEmpty()) throw bad("First and last name are required.", "El nombre y el apellido son obligatorios.");
            if (!email.isEmpty()) checkEmail(email);
            if (phone.isEmpty()) phone = u.phone;
            checkPhone(phone);
            User e = byEmail(email), p = byPhone(phone);
            if (e != null && e != u) throw new ApiError(409, "This email is already registered.", "Este correo ya está registrado.");
            if (p != null && p != u) throw new ApiError(409, "This mobile number is already registered.", "Este número móvil ya está registrado.");
            u.first = first; u.last = last;
            boolean emailChanged = !email.equalsIgnoreCase(u.email);
            if (emailChanged) { u.email = email; u.emailVerified = 0; if (!email.isEmpty()) sendEmailToken(u, r); }
            if (!phone.equals(u.phone)) {
                u.pendingPhone = phone;
                return ok(r, m("otp", newOtp("p:" + u.id, u, phone), "phoneUpdated", 1),
                        "Enter the OTP sent to " + phone + " to confirm the new number.", "Ingrese el OTP enviado a " + phone + " para confirmar el número.");
            }
            return ok(r, m("phoneUpdated", 0), emailChanged && !email.isEmpty() ? "Profile updated. A verification email was sent to " + email + "." : "Profile updated.",
                    emailChanged && !email.isEmpty() ? "Perfil actualizado. Se envió un correo de verificación a " + email + "." : "Perfil actualizado.");
        });
        on("PATCH profileotp", r -> {
            User u = auth(r);
            String phone = r.s("phone").trim();
            if (u.pendingPhone == null || !u.pendingPhone.equals(phone)) throw bad("No number change is pending for " + phone + ".", "No hay un cambio de número pendiente para " + phone + ".");
            takeOtp("p:" + u.id, r.s("otp"));
            if (byPhone(phone) != null) throw new ApiError(409, "This mobile number is already registered.", "Este número móvil ya está registrado.");
            u.phone = phone; u.pendingPhone = null; u.phoneVerified = 1;
            return ok(r, null, "Mobile number updated.", "Número móvil actualizado.");
        });
        on("PATCH resendotp", r -> {
            User u = auth(r);
            if (u.pendingPhone == null) throw bad("No number change is pending.", "No hay un cambio de número pendiente.");
            return ok(r, m("otp", newOtp("p:" + u.id, u, u.pendingPhone)), "OTP sent to " + u.pendingPhone + ".", "OTP enviado a " + u.pendingPhone + ".");
        });
        on("PATCH verificationemail", r -> {
            User u = auth(r);
            if (u.email.isEmpty()) throw bad("Please add an email address first.", "Agregue primero un correo electrónico.");
            if (u.emailVerified == 1) return ok(r, m("emailVerified", 1), "Email already verified.", "Correo ya verificado.");
            sendEmailToken(u, r);
            return ok(r, m("emailVerified", 0), "Verification email sent to " + u.email + ".", "Correo de verificación enviado a " + u.email + ".");
        });
        on("GET verifyemail", r -> {
            User u = users.get(emailTokens.remove(r.qReq("token")));
            if (u != null) u.emailVerified = 1;
            return transit.html(r, u != null ? r.t("Email verified", "Correo verificado") : r.t("Link expired", "Enlace caducado"),
                    u != null ? u.email : r.t("This verification link is no longer valid.", "Este enlace de verificación ya no es válido."));
        });

        // ------------------------------------------------------------ contacts
        on("POST contact/register", r -> {
            User u = auth(r);
            String name = r.s("name").trim(), mobile = r.s("mobile").replaceAll("[^0-9]", "");
            if (mobile.length() > 10) mobile = mobile.substring(mobile.length() - 10);
            if (name.isEmpty()) throw bad("Please enter the contact's name.", "Ingrese el nombre del contacto.");
            checkPhone(mobile);
            String mob = mobile;
            if (mob.equals(u.phone)) throw bad("You can't add your own number.", "No puede agregar su propio número.");
            if (u.contacts.stream().anyMatch(c -> c.mobile.equals(mob))) throw new ApiError(409, "This contact is already added.", "Este contacto ya está agregado.");
            if (u.contacts.size() >= 5) throw new ApiError(409, "You can add at most 5 emergency contacts.", "Puede agregar como máximo 5 contactos de emergencia.");
            Contact c = new Contact();
            c.id = nextContact++; c.name = name; c.mobile = mob;
            u.contacts.add(c);
            return ok(r, m("emergencyContacts", contacts(u)), "Emergency contact added.", "Contacto de emergencia agregado.");
        });
        on("DELETE contact/remove", r -> {
            User u = auth(r);
            Set<Integer> ids = new HashSet<>();
            JsonElement e = r.j("ids");
            if (e != null && e.isJsonArray()) e.getAsJsonArray().forEach(x -> { try { ids.add(x.getAsInt()); } catch (RuntimeException ignored) {} });
            u.contacts.removeIf(c -> ids.contains(c.id));
            return ok(r, m("emergencyContacts", contacts(u)), "Emergency contact removed.", "Contacto de emergencia eliminado.");
        });
        on("PATCH contact/changestatus", r -> {
            User u = auth(r);
            int id = r.i("id"), en = r.i("enable");
            if (en != 1 && en != 2) throw bad("Status must be 1 (enable) or 2 (disable).", "El estado debe ser 1 (activar) o 2 (desactivar).");
            Contact c = u.contacts.stream().filter(x -> x.id == id).findFirst().orElseThrow(() -> notFound("Contact not found.", "Contacto no encontrado."));
            c.status = en;
            return ok(r, m("emergencyContacts", contacts(u)), en == 1 ? "Contact enabled." : "Contact disabled.", en == 1 ? "Contacto activado." : "Contacto desactivado.");
        });

        // ------------------------------------------------------------ track me
        on("POST trackme/start", r -> {
            User u = auth(r);
            Trip t = new Trip();
            t.olat = coord(r, "originLat", "originLatLng", "latitude");
            t.olng = coord(r, "originLong", "originLatLng", "longitude");
            t.dlat = coord(r, "destinationLat", "destinationLatLng", "latitude");
            t.dlng = coord(r, "destinationLong", "destinationLatLng", "longitude");
            if (t.olat == null || t.olng == null) throw bad("Your current location is required to start a trip.", "Se necesita su ubicación actual para iniciar un viaje.");
            JsonElement d = r.j("designees");
            if (d != null && d.isJsonArray()) for (JsonElement x : d.getAsJsonArray()) {
                int id = x.getAsInt();
                if (u.contacts.stream().noneMatch(c -> c.id == id && c.status == 1))
                    throw bad("Designee " + id + " is not one of your active emergency contacts.", "El designado " + id + " no es un contacto de emergencia activo.");
                t.designees.add(id);
            }
            Trip old = activeTrip(u);
            if (old != null) { old.active = false; old.end = System.currentTimeMillis(); }
            t.id = "T" + nextTrip++; t.ownerId = u.id; t.start = System.currentTimeMillis();
            t.origin = r.s("origin").isBlank() ? transit.describe(t.olat, t.olng) : r.s("origin");
            t.dest = r.s("destination").isBlank() ? (t.dlat == null ? "" : transit.describe(t.dlat, t.dlng)) : r.s("destination");
            trips.put(t.id, t);
            return ok(r, m("tripId", t.id, "sharableLink", link(t)), "Trip started. Your contacts can follow you with the link.", "Viaje iniciado. Sus contactos pueden seguirle con el enlace.");
        });
        on("POST trackme", r -> {
            User u = auth(r);
            Trip t = activeTrip(u);
            List<Integer> ids = new ArrayList<>();
            JsonElement locs = r.j("locations");
            if (t != null && locs != null && locs.isJsonArray()) for (JsonElement e : locs.getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                Integer rec = o.has("recordId") && !o.get("recordId").isJsonNull() ? o.get("recordId").getAsInt() : null;
                double lat, lng;
                try { lat = o.get("latitude").getAsDouble(); lng = o.get("longitude").getAsDouble(); } catch (RuntimeException x) { continue; }
                if (rec != null) ids.add(rec);
                if (rec != null && !t.records.add(rec)) continue;
                t.points.add(m("latitude", lat, "longitude", lng, "locationId", String.valueOf(nextPoint++), "time", System.currentTimeMillis()));
            }
            return ok(r, m("recordIds", ids, "tripActive", t == null ? 0 : 1), t == null ? "No active trip." : "Locations saved.", t == null ? "No hay viaje activo." : "Ubicaciones guardadas.");
        });
        on("GET trackme", r -> {
            Trip t = trips.get(r.qReq("rideId"));
            if (t == null) throw notFound("Trip not found.", "Viaje no encontrado.");
            long cursor;
            try { cursor = Long.parseLong(r.q.getOrDefault("locationId", "0")); } catch (NumberFormatException e) { cursor = 0; }
            long c = cursor;
            List<Object> pts = new ArrayList<>();
            for (Map<String, Object> p : t.points)
                if (Long.parseLong((String) p.get("locationId")) > c) pts.add(m("latitude", p.get("latitude"), "longitude", p.get("longitude"), "locationId", p.get("locationId")));
            User owner = users.get(t.ownerId);
            long last = t.points.isEmpty() ? t.start : (Long) t.points.get(t.points.size() - 1).get("time");
            List<Object> des = new ArrayList<>();
            if ("1".equals(r.q("includeContacts")) && owner != null)
                owner.contacts.stream().filter(x -> t.designees.contains(x.id)).forEach(x -> des.add(contactJson(x)));
            return ok(r, m("tripId", t.id, "tripOwner", owner == null ? "" : owner.name(), "tripActive", t.active ? 1 : 0,
                    "lastUpdated", r.t("Updated ", "Actualizado ") + transit.clock(last), "points", pts,
                    "origin", m("latitude", t.olat, "longitude", t.olng, "name", t.origin),
                    "destination", t.dlat == null ? null : m("latitude", t.dlat, "longitude", t.dlng, "name", t.dest),
                    "emergencycontacts", des, "mytripSharableLink", link(t)), "OK", "OK");
        });
        on("GET trackme/ridersafety", r -> {
            User u = auth(r);
            Trip t = activeTrip(u);
            List<Object> shared = new ArrayList<>();
            for (Trip o : trips.values()) {
                User ow = users.get(o.ownerId);
                if (o.active && ow != null && ow != u && ow.contacts.stream().anyMatch(c -> o.designees.contains(c.id) && c.mobile.equals(u.phone)))
                    shared.add(m("tripId", o.id, "sharableLink", link(o), "rideOwner", ow.name()));
            }
            return ok(r, m("myTripId", t == null ? "" : t.id, "myTripIdSharableLink", t == null ? "" : link(t),
                    "emergencyContacts", contacts(u), "sharedTrip", shared), "OK", "OK");
        });
        on("PATCH trackme/stop", r -> {
            Trip t = activeTrip(auth(r));
            if (t == null) throw bad("No active trip.", "No hay viaje activo.");
            t.active = false; t.end = System.currentTimeMillis();
            return ok(r, null, "Trip ended. Your contacts can no longer follow you.", "Viaje finalizado. Sus contactos ya no pueden seguirle.");
        });
        on("GET track", r -> {
            String id;
            try { id = new String(Base64.getDecoder().decode(r.qReq("tripId")), StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { id = ""; }
            Trip t = trips.get(id);
            if (t == null) throw notFound("Trip not found.", "Viaje no encontrado.");
            User ow = users.get(t.ownerId);
            String where = t.points.isEmpty() ? t.origin : t.points.get(t.points.size() - 1).get("latitude") + ", " + t.points.get(t.points.size() - 1).get("longitude");
            return transit.html(r, r.t("Track ", "Seguir a ") + (ow == null ? "" : ow.name()),
                    (t.active ? r.t("Trip in progress. Last position: ", "Viaje en curso. Última posición: ") : r.t("Trip ended. Last position: ", "Viaje finalizado. Última posición: "))
                            + where + ". " + r.t("From ", "De ") + t.origin + (t.dest.isEmpty() ? "" : r.t(" to ", " a ") + t.dest) + ".");
        });

        // ------------------------------------------------------------ favourites
        on("GET favorite", r -> {
            User u = auth(r);
            String cid = r.q("customerId");
            if (cid != null && !cid.isEmpty() && !cid.equals(u.id)) throw bad("Customer id does not match your account.", "El id de cliente no corresponde a su cuenta.");
            return ok(r, m("favorites", u.favs.stream().map(MtsServer::favJson).toList()), "OK", "OK");
        });
        on("POST favorite", r -> {
            User u = auth(r);
            String cid = r.s("customerId");
            if (!cid.isEmpty() && !cid.equals(u.id)) throw bad("Customer id does not match your account.", "El id de cliente no corresponde a su cuenta.");
            String placeId = r.s("placeId").trim();
            if (placeId.isEmpty()) throw bad("Missing place.", "Falta el lugar.");
            int type;
            try { type = Integer.parseInt(r.s("type").trim()); } catch (NumberFormatException e) { type = 0; }
            if (type < 1 || type > 3) throw bad("Favorite type must be 1 (place), 2 (route) or 3 (stop).", "El tipo debe ser 1 (lugar), 2 (ruta) o 3 (parada).");
            int ty = type;
            Fav f = u.favs.stream().filter(x -> x.type == ty && x.placeId.equals(placeId)).findFirst().orElse(null);
            if (f == null) {
                if (u.favs.size() >= 20) throw new ApiError(409, "You can save at most 20 favorites.", "Puede guardar como máximo 20 favoritos.");
                f = new Fav(); f.id = nextFav++; f.placeId = placeId; f.type = type; u.favs.add(f);
            }
            f.alias = r.s("alias").trim();
            if (!r.s("placeName").isBlank() || f.name == null) f.name = r.s("placeName");
            try { f.transitType = Integer.valueOf(r.s("transitType").trim()); } catch (NumberFormatException e) { f.transitType = null; }
            try { f.lat = Double.valueOf(r.s("latitude")); f.lng = Double.valueOf(r.s("longitude")); } catch (NumberFormatException e) { f.lat = f.lng = null; }
            if (f.lat == null || f.transitType == null) transit.fillFavorite(f);
            return ok(r, m("id", String.valueOf(f.id)), "Saved to favorites.", "Guardado en favoritos.");
        });
        on("DELETE favorite", r -> {
            User u = auth(r);
            int id = r.i("favoriteId");
            boolean removed = u.favs.removeIf(f -> f.id == id);
            return ok(r, m("id", String.valueOf(id)), removed ? "Removed from favorites." : "Favorite was already removed.",
                    removed ? "Eliminado de favoritos." : "El favorito ya estaba eliminado.");
        });
    }

    void sendEmailToken(User u, Req r) {
        emailTokens.values().removeIf(id -> id.equals(u.id));
        String t = hex(16);
        emailTokens.put(t, u.id);
        System.out.println("Verification link for " + u.email + ": " + r.base() + API + "verifyemail?token=" + t);
    }

    static Double coord(Req r, String key, String obj, String field) {
        try { return Double.valueOf(r.s(key).trim()); } catch (NumberFormatException e) {
            JsonElement o = r.j(obj);
            return o != null && o.isJsonObject() && o.getAsJsonObject().has(field) ? o.getAsJsonObject().get(field).getAsDouble() : null;
        }
    }
}

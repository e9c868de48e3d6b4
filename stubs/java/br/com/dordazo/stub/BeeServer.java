/*
 * Stand-in for the Bee app's backend server, which can't be had here: it serves every *_URL of
 * res/values/urls.xml under BEE_URL (http://127.0.0.1:8089) with the JSON shapes of the services'
 * Request, Response and DTO classes, keeping everything in memory. It also stands in for the S3
 * bucket that URL_AWS names: PUT or POST /s3/<key> stores the bytes, GET /s3/<key> serves them.
 * Start: java br.com.dordazo.stub.BeeServer [port] (or -Dbee.port=...); tests call start/stop.
 */
package br.com.dordazo.stub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Serves the app's JSON paths and S3-style object keys from one loopback HttpServer that keeps all
 * state in memory. The /s3/ branch checks no request signature, while S3 rejects unsigned writes
 * unless the bucket allows anonymous access.
 */
public class BeeServer {

    public static final int DEFAULT_PORT = 8089;

    /**
     * A beekeeper's apiary at most this far (km) from the centre of a pulverization's lot gets a
     * match when the pulverization is created.
     */
    public static final double MATCH_DISTANCE_KM = 10.0;

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private static HttpServer server;

    // In-memory state. One guid counter serves every record, so a guid names one record only.
    // Internal fields (owner, password, ...) are stored in the nodes and left out of the answers.
    private static long lastGuid;
    private static Map<Long, ObjectNode> users, apiaries, lots, pulverizations, matches, rooms, notifications;
    private static Map<String, Long> tokens;
    private static Map<String, byte[]> files;
    private static Map<String, String> fileTypes;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("bee.port", DEFAULT_PORT);
        System.out.println("BeeServer listening on http://127.0.0.1:" + start(port));
    }

    /**
     * Starts the server with empty state on the loopback address and returns its port (port 0 picks
     * a free one). Does nothing but return the port when it is already running.
     */
    public static synchronized int start(int port) throws IOException {
        if (server == null) {
            lastGuid = 0;
            users = new LinkedHashMap<>();
            apiaries = new LinkedHashMap<>();
            lots = new LinkedHashMap<>();
            pulverizations = new LinkedHashMap<>();
            matches = new LinkedHashMap<>();
            rooms = new LinkedHashMap<>();
            notifications = new LinkedHashMap<>();
            tokens = new HashMap<>();
            files = new HashMap<>();
            fileTypes = new HashMap<>();
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", BeeServer::handle);
            server.start();
        }
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /**
     * An answer other than 200: status and, when given, {"messageError": ...} as the body.
     */
    private static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String messageError) {
            super(messageError, null, false, false);
            this.status = status;
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] out;
        String type = "application/json; charset=UTF-8";
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            byte[] in = ex.getRequestBody().readAllBytes();
            synchronized (BeeServer.class) {
                if (path.startsWith("/s3/")) {
                    String key = path.substring(4);
                    if (method.equals("GET") && files.containsKey(key)) {
                        out = files.get(key);
                        type = fileTypes.get(key);
                    } else if (method.equals("PUT") || method.equals("POST")) {
                        files.put(key, in);
                        String sent = ex.getRequestHeaders().getFirst("Content-Type");
                        fileTypes.put(key, sent != null ? sent : "application/octet-stream");
                        // S3 answers a successful PUT with an ETag header; this stub sends no ETag
                        // and no body.
                        out = new byte[0];
                    } else {
                        // A missing key gets a 404 with no body here, while S3 sends an XML error
                        // document. HEAD and DELETE also end here even when the key exists, while
                        // S3 answers HEAD with the object's headers and DELETE with 204.
                        throw new Fail(404, null);
                    }
                } else {
                    JsonNode body = in.length == 0 ? MAPPER.createObjectNode() : MAPPER.readTree(in);
                    String[] parts = path.replaceAll("^/+|/+$", "").split("/");
                    out = MAPPER.writeValueAsBytes(route(method, parts, body, ex.getRequestHeaders().getFirst("X-Api-Abc")));
                }
            }
        } catch (Fail f) {
            status = f.status;
            out = f.getMessage() == null ? new byte[0]
                    : MAPPER.writeValueAsBytes(obj().put("messageError", f.getMessage()));
        } catch (IOException | RuntimeException e) {
            status = e instanceof IOException ? 400 : 500;
            out = MAPPER.writeValueAsBytes(obj().put("messageError", String.valueOf(e.getMessage())));
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static JsonNode route(String method, String[] p, JsonNode body, String auth) {
        String id = p.length > 1 ? p[1] : null;
        String key = method + " /" + p[0] + (id == null ? "" : "/*");
        switch (key) {
            case "POST /signup":
                return signup(body.path("beeUser"));
            case "POST /login":
                return login(body.path("user"));
            case "POST /forgot-password":
                return forgotPassword(body.path("beeUser"));
        }
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : "";
        if (!tokens.containsKey(token)) {
            throw new Fail(401, "Sess\u00e3o inv\u00e1lida");
        }
        long me = tokens.get(token);
        switch (key) {
            case "PUT /signup":
                return updateLogin(users.get(me), body.path("beeUser"));
            case "GET /apiary":
                return entity(listOf(apiaries, a -> owns(a, me), a -> pub(a, "owner")));
            case "POST /apiary":
                return createApiary(me, body.path("apiary"));
            case "PUT /apiary":
                return updateApiary(me, body.path("apiary"));
            case "GET /apiary/*":
                return entity(pub(visible(apiaries, id, me), "owner"));
            case "DELETE /apiary/*":
                return delete(apiaries, id, me);
            case "GET /lot":
                return entity(listOf(lots, l -> owns(l, me), l -> pub(l, "owner")));
            case "POST /lot":
                return createLot(me, body.path("lot"));
            case "GET /lot/*":
                return entity(pub(visible(lots, id, me), "owner"));
            case "DELETE /lot/*":
                return delete(lots, id, me);
            case "GET /pulverization":
                return entity(listOf(pulverizations, pu -> owns(pu, me), BeeServer::pulverizationDto));
            case "POST /pulverization":
                return createPulverization(me, body.path("pulverization"));
            case "GET /pulverization/*":
                return entity(pulverizationDto(visible(pulverizations, id, me)));
            case "DELETE /pulverization/*":
                return delete(pulverizations, id, me);
            case "GET /match":
                return entity(listOf(matches, m -> isParty(m, me), m -> matchJson(m, me)));
            case "PUT /match/*":
                if (id.equals("batch")) {
                    return readMatches(me, body);
                }
                break;
            case "GET /match/*": {
                ObjectNode m = matches.get(guid(id));
                if (m != null && isParty(m, me)) {
                    return entity(matchJson(m, me));
                }
                break;
            }
            case "GET /notification": {
                ArrayNode list = MAPPER.createArrayNode();
                for (ObjectNode n : notifications.values()) {
                    if (n.get("user").asLong() == me) {
                        list.insert(0, notificationJson(n, me));
                    }
                }
                return entity(list);
            }
            case "GET /chat":
                return entity(listOf(rooms, r -> isMember(r, me), r -> roomJson(r, me)));
            case "GET /chat/*":
                return entity(roomJson(room(id, me), me));
            case "PUT /chat":
                return sendMessages(me, body.path("chatRoom"));
        }
        throw new Fail(404, null);
    }

    // ---- Users

    private static JsonNode signup(JsonNode in) {
        String login = in.path("login").asText("");
        if (login.isEmpty() || in.path("password").asText("").isEmpty()) {
            throw new Fail(412, "Informe login e senha");
        }
        if (byLogin(login) != null) {
            throw new Fail(412, "Login j\u00e1 cadastrado");
        }
        ObjectNode u = obj().put("guid", ++lastGuid);
        for (String f : new String[]{"name", "email", "login", "cpfCnpj", "type", "password"}) {
            u.set(f, in.path(f).isMissingNode() ? null : in.get(f));
        }
        u.putNull("pushRegistrationId");
        users.put(lastGuid, u);
        return obj().set("beeUser", pub(u, "password"));
    }

    private static JsonNode login(JsonNode in) {
        ObjectNode u = byLogin(in.path("login").asText(""));
        if (u == null || !u.path("password").asText().equals(in.path("password").asText(null))) {
            throw new Fail(401, "Login ou senha inv\u00e1lidos");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, u.get("guid").asLong());
        ObjectNode out = obj().put("acessToken", token);
        out.set("beeUser", pub(u, "password"));
        return out;
    }

    private static JsonNode forgotPassword(JsonNode in) {
        String email = in.path("email").asText("");
        for (ObjectNode u : users.values()) {
            if (!email.isEmpty() && email.equalsIgnoreCase(u.path("email").asText())) {
                return obj().put("message", "Enviamos as instru\u00e7\u00f5es para " + email);
            }
        }
        throw new Fail(404, "E-mail n\u00e3o cadastrado");
    }

    /**
     * The login update: the signed-in user's own fields from what was sent; the login changes only
     * when no one else has it, and guid and type stay.
     */
    private static JsonNode updateLogin(ObjectNode u, JsonNode in) {
        String login = in.path("login").asText("");
        ObjectNode other = byLogin(login);
        if (other != null && other != u) {
            throw new Fail(412, "Login j\u00e1 cadastrado");
        }
        for (String f : new String[]{"name", "email", "login", "cpfCnpj", "pushRegistrationId", "password"}) {
            if (in.hasNonNull(f) && !in.get(f).asText().isEmpty()) {
                u.set(f, in.get(f));
            }
        }
        return obj().set("beeUser", pub(u, "password"));
    }

    private static ObjectNode byLogin(String login) {
        for (ObjectNode u : users.values()) {
            if (u.path("login").asText().equals(login)) {
                return u;
            }
        }
        return null;
    }

    private static ObjectNode userChat(long guid) {
        return obj().put("guid", guid).put("name", users.get(guid).path("name").asText(""));
    }

    // ---- Apiaries, lots, pulverizations

    private static JsonNode createApiary(long me, JsonNode in) {
        ObjectNode a = obj().put("guid", ++lastGuid).put("owner", me);
        copy(in, a, "description", "latitude", "longitude", "quantity", "picture", "screenshot");
        apiaries.put(lastGuid, a);
        return entity(pub(a, "owner"));
    }

    private static JsonNode updateApiary(long me, JsonNode in) {
        ObjectNode a = apiaries.get(in.path("guid").asLong());
        if (a == null || a.get("owner").asLong() != me) {
            throw new Fail(404, null);
        }
        copy(in, a, "description", "latitude", "longitude", "quantity", "picture", "screenshot");
        return entity(pub(a, "owner"));
    }

    private static JsonNode createLot(long me, JsonNode in) {
        ObjectNode l = obj().put("guid", ++lastGuid).put("owner", me);
        copy(in, l, "description", "screenshot");
        ArrayNode points = l.putArray("coordinates");
        for (JsonNode c : in.path("coordinates")) {
            points.add(obj().put("guid", ++lastGuid)
                    .put("latitude", c.path("latitude").asDouble())
                    .put("longitude", c.path("longitude").asDouble()));
        }
        lots.put(l.get("guid").asLong(), l);
        return entity(pub(l, "owner"));
    }

    /**
     * Creates the pulverization on one of the user's lots, then matches it: every beekeeper's
     * apiary within MATCH_DISTANCE_KM of the lot's centre gets a match, the chat room of that
     * producer and beekeeper (made on the first match) and a notification for both.
     */
    private static JsonNode createPulverization(long me, JsonNode in) {
        ObjectNode lot = lots.get(in.path("lot").path("guid").asLong());
        if (lot == null || lot.get("owner").asLong() != me) {
            throw new Fail(412, "Lote n\u00e3o encontrado");
        }
        ObjectNode pu = obj().put("guid", ++lastGuid).put("owner", me);
        copy(in, pu, "dateBegin", "dateEnd", "period");
        pu.put("guidLot", lot.get("guid").asLong());
        pulverizations.put(lastGuid, pu);

        JsonNode points = lot.get("coordinates");
        double lat = 0, lng = 0;
        for (JsonNode c : points) {
            lat += c.get("latitude").asDouble() / points.size();
            lng += c.get("longitude").asDouble() / points.size();
        }
        for (ObjectNode a : new ArrayList<>(apiaries.values())) {
            long beekeeper = a.get("owner").asLong();
            double km = distanceKm(lat, lng, a.path("latitude").asDouble(), a.path("longitude").asDouble());
            if (points.size() == 0 || km > MATCH_DISTANCE_KM
                    || !"BEEKEEPER".equals(users.get(beekeeper).path("type").asText())) {
                continue;
            }
            long room = roomBetween(me, beekeeper).get("guid").asLong(), match = ++lastGuid;
            matches.put(match, obj().put("guid", match)
                    .put("pulverization", pu.get("guid").asLong())
                    .put("apiary", a.get("guid").asLong())
                    .put("distance", (float) km).put("chatRoom", room)
                    .put("producer", me).put("beekeeper", beekeeper)
                    .put("readProducer", false).put("readBeekeeper", false));
            String text = String.format("Match: api\u00e1rio %s a %.2f km do lote %s",
                    a.path("description").asText(), km, lot.path("description").asText());
            notify(me, text, match, 0);
            notify(beekeeper, text, match, 0);
        }
        return entity(pulverizationDto(pu));
    }

    /**
     * The great-circle distance in km between two points given in degrees.
     */
    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371.0 * Math.asin(Math.sqrt(h));
    }

    /**
     * PulverizationResponseDto: the pulverization with its lot.
     */
    private static ObjectNode pulverizationDto(ObjectNode pu) {
        ObjectNode o = pub(pu, "owner", "guidLot");
        o.set("lot", lotModel(pu.get("guidLot").asLong()));
        return o;
    }

    private static ObjectNode lotModel(long guid) {
        ObjectNode l = lots.get(guid);
        return obj().put("guid", guid).put("description", l.path("description").asText(null))
                .put("screenshot", l.path("screenshot").asText(null));
    }

    /**
     * The record if the user owns it or is a party of a match on it; 404 otherwise.
     */
    private static ObjectNode visible(Map<Long, ObjectNode> map, String id, long me) {
        long guid = guid(id);
        ObjectNode o = map.get(guid);
        if (o != null && owns(o, me)) {
            return o;
        }
        for (ObjectNode m : matches.values()) {
            long pu = m.get("pulverization").asLong();
            if (o != null && isParty(m, me) && (m.get("apiary").asLong() == guid || pu == guid
                    || pulverizations.get(pu).get("guidLot").asLong() == guid)) {
                return o;
            }
        }
        throw new Fail(404, null);
    }

    /**
     * Deletes one of the user's records with what hangs on it: a lot's pulverizations, and the
     * matches (and their notifications) of the apiary or pulverizations.
     */
    private static JsonNode delete(Map<Long, ObjectNode> map, String id, long me) {
        long guid = guid(id);
        ObjectNode o = map.get(guid);
        if (o == null || !owns(o, me)) {
            throw new Fail(404, null);
        }
        map.remove(guid);
        pulverizations.values().removeIf(pu -> pu.get("guidLot").asLong() == guid);
        for (ObjectNode m : new ArrayList<>(matches.values())) {
            long mg = m.get("guid").asLong();
            if (m.get("apiary").asLong() == guid || !pulverizations.containsKey(m.get("pulverization").asLong())) {
                matches.remove(mg);
                notifications.values().removeIf(n -> n.get("match").asLong() == mg);
            }
        }
        return obj();
    }

    // ---- Matches, notifications, chat

    private static boolean isParty(ObjectNode m, long me) {
        return m.get("producer").asLong() == me || m.get("beekeeper").asLong() == me;
    }

    /**
     * A Match as the app reads it. producerGuid and beekeeperGuid are 0 until that side has read
     * the match through the batch; displayed says whether the asking user has read it.
     */
    private static ObjectNode matchJson(ObjectNode m, long me) {
        ObjectNode pu = pulverizations.get(m.get("pulverization").asLong());
        long producer = m.get("producer").asLong(), beekeeper = m.get("beekeeper").asLong();
        boolean readP = m.get("readProducer").asBoolean(), readB = m.get("readBeekeeper").asBoolean();
        ObjectNode o = obj().put("guid", m.get("guid").asLong());
        o.set("pulverization", pub(pu, "owner"));
        o.set("apiary", pub(apiaries.get(m.get("apiary").asLong()), "owner"));
        o.set("lot", lotModel(pu.get("guidLot").asLong()));
        o.put("distance", m.get("distance").floatValue());
        o.set("chatRoom", obj().put("guid", m.get("chatRoom").asLong()));
        return o.put("producerGuid", readP ? producer : 0).put("beekeeperGuid", readB ? beekeeper : 0)
                .put("displayed", me == producer ? readP : readB);
    }

    /**
     * Marks read, for the asking user, the matches the body lists (an array of matches or guids).
     */
    private static JsonNode readMatches(long me, JsonNode body) {
        for (JsonNode list : body) {
            for (JsonNode item : list.isArray() ? list : MAPPER.createArrayNode()) {
                ObjectNode m = matches.get(item.isObject() ? item.path("guid").asLong() : item.asLong());
                if (m != null && isParty(m, me)) {
                    m.put(m.get("producer").asLong() == me ? "readProducer" : "readBeekeeper", true);
                }
            }
        }
        return obj();
    }

    private static void notify(long user, String message, long match, long room) {
        notifications.put(++lastGuid, obj().put("guid", lastGuid).put("user", user)
                .put("dateUpdate", System.currentTimeMillis()).put("message", message)
                .put("match", match).put("room", room));
    }

    private static ObjectNode notificationJson(ObjectNode n, long me) {
        ObjectNode o = pub(n, "user", "match", "room");
        long match = n.get("match").asLong(), room = n.get("room").asLong();
        o.set("matches", match != 0 ? matchJson(matches.get(match), me) : null);
        o.set("chatRoom", room != 0 ? roomJson(rooms.get(room), me) : null);
        return o;
    }

    private static boolean isMember(ObjectNode r, long me) {
        return r.get("one").asLong() == me || r.get("two").asLong() == me;
    }

    private static ObjectNode roomBetween(long producer, long beekeeper) {
        for (ObjectNode r : rooms.values()) {
            if (r.get("one").asLong() == producer && r.get("two").asLong() == beekeeper) {
                return r;
            }
        }
        ObjectNode r = obj().put("guid", ++lastGuid).put("one", producer).put("two", beekeeper);
        r.putArray("messages");
        rooms.put(lastGuid, r);
        return r;
    }

    private static ObjectNode room(String id, long me) {
        ObjectNode r = rooms.get(guid(id));
        if (r == null || !isMember(r, me)) {
            throw new Fail(404, null);
        }
        return r;
    }

    /**
     * ChatRoomResponseDto as the asking user sees it: the title is the other user's name.
     */
    private static ObjectNode roomJson(ObjectNode r, long me) {
        long one = r.get("one").asLong(), two = r.get("two").asLong();
        ObjectNode o = obj().put("guid", r.get("guid").asLong())
                .put("title", users.get(one == me ? two : one).path("name").asText(""));
        o.set("beeUserOne", userChat(one));
        o.set("beeUserTwo", userChat(two));
        ArrayNode list = o.putArray("chatRoomMessages");
        for (JsonNode msg : r.get("messages")) {
            ObjectNode c = pub((ObjectNode) msg, "author");
            c.set("beeUserAuthor", userChat(msg.get("author").asLong()));
            list.add(c.put("displayed", msg.get("author").asLong() == me));
        }
        return o;
    }

    /**
     * Adds the sent messages to the room, notifies the other user and answers the whole room.
     */
    private static JsonNode sendMessages(long me, JsonNode in) {
        ObjectNode r = room(in.path("guid").asText(), me);
        long other = r.get("one").asLong() == me ? r.get("two").asLong() : r.get("one").asLong();
        for (JsonNode msg : in.path("chatRoomMessages")) {
            long date = msg.path("messageDate").asLong();
            ((ArrayNode) r.get("messages")).add(obj().put("guid", ++lastGuid)
                    .put("message", msg.path("message").asText(""))
                    .put("messageDate", date != 0 ? date : System.currentTimeMillis()).put("author", me));
            notify(other, users.get(me).path("name").asText("") + ": " + msg.path("message").asText(""),
                    0, r.get("guid").asLong());
        }
        return entity(roomJson(r, me));
    }

    // ---- JSON helpers

    private static ObjectNode obj() {
        return MAPPER.createObjectNode();
    }

    private static ObjectNode entity(JsonNode entity) {
        return obj().set("entity", entity);
    }

    /**
     * A copy of the record without its internal fields.
     */
    private static ObjectNode pub(ObjectNode o, String... hidden) {
        ObjectNode c = o.deepCopy();
        c.remove(List.of(hidden));
        return c;
    }

    private static boolean owns(ObjectNode o, long me) {
        return o.get("owner").asLong() == me;
    }

    /**
     * The records that the filter keeps, each as the JSON that the app reads.
     */
    private static ArrayNode listOf(Map<Long, ObjectNode> map, Predicate<ObjectNode> keep, Function<ObjectNode, ObjectNode> json) {
        ArrayNode list = MAPPER.createArrayNode();
        for (ObjectNode o : map.values()) {
            if (keep.test(o)) {
                list.add(json.apply(o));
            }
        }
        return list;
    }

    private static void copy(JsonNode from, ObjectNode to, String... fields) {
        for (String f : fields) {
            if (from.has(f)) {
                to.set(f, from.get(f));
            }
        }
    }

    private static long guid(String id) {
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            throw new Fail(404, null);
        }
    }
}

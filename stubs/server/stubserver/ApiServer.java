// Stand-in for the app's API server, which cannot be had here: the same paths and answers
// ({"code","msg","data"}) on an in-memory store seeded from stubs/server/seed.json.
// Run alone: mvn -q test-compile exec:java -Dexec.mainClass=stubserver.ApiServer -Dexec.classpathScope=test -Dexec.args=8282
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanrator.muke.request.ResultCode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ApiServer {
    private final JsonArray modules;
    private final Map<Integer, JsonObject> news = new LinkedHashMap<>();
    private final Map<Integer, Set<String>> praises = new HashMap<>();
    private final Map<Integer, List<JsonObject>> comments = new HashMap<>();
    private final Map<String, String> users = new HashMap<>();
    private final HttpServer http;

    public ApiServer(String seedFile, int port) throws IOException {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        modules = seed.getAsJsonArray("modules");
        for (JsonElement item : seed.getAsJsonArray("news")) {
            JsonObject object = item.getAsJsonObject();
            int id = object.get("id").getAsInt();
            news.put(id, object);
            praises.put(id, new HashSet<>());
            comments.put(id, new ArrayList<>());
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        JsonObject answer = new JsonObject();
        try {
            JsonObject params = params(exchange.getRequestHeaders().getFirst("Content-Type"), body);
            answer.add("data", serve(path.substring(path.indexOf('/', 1) + 1), params));
            answer.addProperty("code", ResultCode.CODE_SUCCESS);
            answer.addProperty("msg", "ok");
        } catch (Exception e) {
            // A value of the wrong form (a module_id that is no number, params that are no JSON) is refused too.
            answer.addProperty("code", e instanceof Refusal ? ((Refusal) e).code : ResultCode.CODE_400106);
            answer.addProperty("msg", String.valueOf(e.getMessage()));
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private JsonElement serve(String type, JsonObject params) throws Refusal {
        switch (type) {
            case "Base/getBase": {
                JsonObject data = new JsonObject();
                data.add("module_list", modules);
                return data;
            }
            case "User/add": {
                String uuid = required(params, "username");
                if (!users.containsKey(uuid)) {
                    users.put(uuid, String.valueOf(users.size() + 1));
                }
                JsonObject data = new JsonObject();
                data.addProperty("user_id", users.get(uuid));
                return data;
            }
            case "News/getList": {
                int moduleId = Integer.parseInt(required(params, "module_id"));
                String reader = reader(params);
                JsonObject data = new JsonObject();
                JsonArray list = new JsonArray();
                for (JsonObject item : news.values()) {
                    if (item.get("module_id").getAsInt() != moduleId) {
                        continue;
                    }
                    JsonObject shown = counted(item, reader);
                    if (item.has("top")) {
                        data.add("top_news", shown);
                    } else {
                        list.add(shown);
                    }
                }
                if (list.size() == 0 && !data.has("top_news")) {
                    throw new Refusal(ResultCode.CODE_400104, "no such news module");
                }
                data.add("news_list", list);
                return data;
            }
            case "News/getNewsNum":
                return counted(item(params), reader(params));
            case "News/praise": {
                JsonObject item = item(params);
                String reader = reader(params);
                if (reader == null) {
                    throw new Refusal(ResultCode.CODE_400101, "missing user_id or uuid");
                }
                Set<String> praised = praises.get(item.get("id").getAsInt());
                String action = required(params, "is_praise");
                if (action.equals("1")) {
                    praised.add(reader);
                } else if (action.equals("2")) {
                    praised.remove(reader);
                } else {
                    throw new Refusal(ResultCode.CODE_400105, "is_praise must be 1 or 2");
                }
                return counted(item, reader);
            }
            case "News/getCommentList": {
                JsonObject data = new JsonObject();
                data.add("comments", new Gson().toJsonTree(comments.get(item(params).get("id").getAsInt())));
                return data;
            }
            case "News/addComment": {
                JsonObject item = item(params);
                String reader = reader(params);
                String info = required(params, "info").trim();
                if (reader == null || info.isEmpty()) {
                    throw new Refusal(ResultCode.CODE_400103, "blank comment or no reader");
                }
                JsonObject comment = new JsonObject();
                comment.addProperty("nickname", "游客" + reader);
                comment.addProperty("time", new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(new Date()));
                comment.addProperty("info", info);
                comments.get(item.get("id").getAsInt()).add(0, comment);
                return comment;
            }
            default:
                throw new Refusal(ResultCode.CODE_500101, "unknown request " + type);
        }
    }

    /** The item as the reader sees it: with its praise state and its praise and comment counts. */
    private JsonObject counted(JsonObject item, String reader) {
        int id = item.get("id").getAsInt();
        JsonObject shown = item.deepCopy();
        int seeded = item.has("praise_count") ? item.get("praise_count").getAsInt() : 0;
        shown.addProperty("is_praise", praises.get(id).contains(reader) ? 1 : 0);
        shown.addProperty("praise_count", String.valueOf(seeded + praises.get(id).size()));
        shown.addProperty("comment_count", String.valueOf(comments.get(id).size()));
        return shown;
    }

    private JsonObject item(JsonObject params) throws Refusal {
        JsonObject item = news.get(Integer.parseInt(required(params, "news_id")));
        if (item == null) {
            throw new Refusal(ResultCode.CODE_400102, "no such news");
        }
        return item;
    }

    /** The reader: user_id, or the device's uuid when there is no user id. */
    private static String reader(JsonObject params) {
        for (String key : new String[]{"user_id", "uuid"}) {
            if (params.has(key) && !params.get(key).isJsonNull()) {
                return params.get(key).getAsString();
            }
        }
        return null;
    }

    private static String required(JsonObject params, String key) throws Refusal {
        if (!params.has(key) || params.get(key).isJsonNull()) {
            throw new Refusal(ResultCode.CODE_400101, "missing " + key);
        }
        return params.get(key).getAsString();
    }

    /** The multipart form part "params", read as JSON; an empty object when there is none. */
    private static JsonObject params(String contentType, byte[] body) {
        if (contentType == null || !contentType.contains("boundary=")) {
            return new JsonObject();
        }
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : new String(body, StandardCharsets.UTF_8).split(boundary)) {
            int start = part.indexOf("\r\n\r\n");
            if (start > 0 && part.substring(0, start).contains("name=\"params\"")) {
                return JsonParser.parseString(part.substring(start + 4, part.length() - 2)).getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    private static class Refusal extends Exception {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8282;
        ApiServer server = new ApiServer("stubs/server/seed.json", port);
        System.out.println("API stand-in on 127.0.0.1:" + server.getPort()
                + "; point the app at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.getPort());
    }
}

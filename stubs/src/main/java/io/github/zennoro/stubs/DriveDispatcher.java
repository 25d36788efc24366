/*
 * Answers the client's HTTP calls from one user and drive held in memory. dispatch lets the token
 * path through, then requires a Bearer token issued earlier by token(), then routes by path to a
 * handler; any RuntimeException while parsing the body or handling becomes a 400 JSON error. Files
 * are JSON objects keyed by ID in creation order. Trashing only adds the ID to a set: visible()
 * hides such files from list and search, but find() still returns them to get, complete, download
 * and trash. dispatch is synchronized because the maps and sets are shared by every request.
 */
package io.github.zennoro.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

/**
 * The stand-in drive: one user with one drive, kept in memory, and every answer computed from the
 * requests. Errors answer with a JSON body of code and message.
 */
class DriveDispatcher extends Dispatcher {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            .withZone(ZoneOffset.UTC);
    private static final Pattern NAME_MATCH = Pattern.compile("name match \"((?:[^\"\\\\]|\\\\.)*)\"");

    private final String refreshToken;
    private final String userId = newId();
    private final String driveId = newId();
    private final Set<String> accessTokens = new HashSet<>();
    // file_id to the file as a FileItem, in the order of creation
    private final Map<String, JsonObject> files = new LinkedHashMap<>();
    private final Set<String> trashed = new HashSet<>();

    DriveDispatcher(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    /**
     * Every connection opens with a CONNECT through the proxy, after which TLS starts.
     */
    @Override
    public MockResponse peek() {
        return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        if ("CONNECT".equals(request.getMethod())) {
            return new MockResponse();
        }
        String path = request.getRequestUrl().encodedPath();
        try {
            JsonObject body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
            if (path.equals("/v2/account/token")) {
                return token(body);
            }
            String authorization = request.getHeader("Authorization");
            if (authorization == null || !authorization.startsWith("Bearer ")
                    || !accessTokens.contains(authorization.substring("Bearer ".length()))) {
                return error(401, "AccessTokenInvalid", "no access token issued here");
            }
            switch (path) {
                case "/v2/user/get":
                    return user();
                case "/adrive/v2/file/createWithFolders":
                    return create(body, request);
                case "/v2/file/complete":
                    return complete(body);
                case "/v2/file/get":
                    return get(body);
                case "/adrive/v3/file/list":
                    return list(body);
                case "/adrive/v3/file/search":
                    return search(body);
                case "/v2/file/get_download_url":
                    return downloadUrl(body, request);
                case "/v2/recyclebin/trash":
                    return trash(body);
                default:
                    return error(404, "NotFound", "no endpoint " + path);
            }
        } catch (RuntimeException e) {
            return error(400, "InvalidParameter", String.valueOf(e.getMessage()));
        }
    }

    private MockResponse token(JsonObject body) {
        if (!"refresh_token".equals(str(body, "grant_type")) || !refreshToken.equals(str(body, "refresh_token"))) {
            return error(400, "InvalidParameter.RefreshToken", "refresh_token is not valid");
        }
        String accessToken = newId();
        accessTokens.add(accessToken);
        JsonObject answer = new JsonObject();
        answer.addProperty("access_token", accessToken);
        answer.addProperty("refresh_token", refreshToken);
        // The answer gives a 7200-second lifetime, yet an issued token stays in accessTokens and
        // is accepted for as long as this dispatcher lives, unlike the real service, whose access
        // tokens expire.
        answer.addProperty("expires_in", 7200);
        answer.addProperty("token_type", "Bearer");
        answer.addProperty("user_id", userId);
        answer.addProperty("default_drive_id", driveId);
        return ok(answer);
    }

    private MockResponse user() {
        String name = "user-" + userId.substring(0, 8);
        JsonObject answer = new JsonObject();
        answer.addProperty("user_id", userId);
        answer.addProperty("user_name", name);
        answer.addProperty("nick_name", name);
        answer.addProperty("default_drive_id", driveId);
        return ok(answer);
    }

    private MockResponse create(JsonObject body, RecordedRequest request) {
        String drive = str(body, "drive_id");
        String parent = str(body, "parent_file_id");
        String type = str(body, "type");
        if (!"file".equals(type) && !"folder".equals(type)) {
            return error(400, "InvalidParameter.Type", "type must be file or folder");
        }
        JsonObject parentFolder = find(drive, parent);
        boolean parentIsFolder = parentFolder != null && "folder".equals(str(parentFolder, "type"))
                && !trashed.contains(parent);
        if (!driveId.equals(drive) || !("root".equals(parent) || parentIsFolder)) {
            return error(404, "NotFound.ParentFileId", "no folder " + parent + " in drive " + drive);
        }
        String fileId = newId();
        String now = TIME.format(Instant.now());
        JsonObject file = new JsonObject();
        file.addProperty("drive_id", drive);
        file.addProperty("file_id", fileId);
        file.addProperty("name", str(body, "name"));
        file.addProperty("type", type);
        file.addProperty("parent_file_id", parent);
        file.addProperty("created_at", now);
        file.addProperty("updated_at", now);
        JsonObject answer = new JsonObject();
        if (type.equals("folder")) {
            file.addProperty("status", "available");
        } else {
            file.addProperty("status", "uploading");
            for (String key : new String[]{"size", "content_hash", "content_hash_name"}) {
                if (body.has(key)) {
                    file.add(key, body.get(key));
                }
            }
            String uploadId = newId();
            file.addProperty("upload_id", uploadId);
            JsonArray parts = new JsonArray();
            if (body.has("part_info_list")) {
                for (JsonElement requested : body.getAsJsonArray("part_info_list")) {
                    int partNumber = requested.getAsJsonObject().get("part_number").getAsInt();
                    JsonObject part = new JsonObject();
                    part.addProperty("part_number", partNumber);
                    part.addProperty("upload_url", request.getRequestUrl().resolve("/upload/" + uploadId + "/" + partNumber).toString());
                    parts.add(part);
                }
            }
            answer.addProperty("upload_id", uploadId);
            answer.add("part_info_list", parts);
        }
        files.put(fileId, file);
        answer.addProperty("file_id", fileId);
        answer.addProperty("file_name", str(file, "name"));
        answer.addProperty("parent_file_id", parent);
        answer.addProperty("drive_id", drive);
        answer.addProperty("type", type);
        answer.addProperty("rapid_upload", false);
        return ok(answer);
    }

    private MockResponse complete(JsonObject body) {
        JsonObject file = find(str(body, "drive_id"), str(body, "file_id"));
        if (file == null || !Objects.equals(str(file, "upload_id"), str(body, "upload_id"))) {
            return error(404, "NotFound.UploadId", "no such upload");
        }
        file.addProperty("status", "available");
        file.addProperty("updated_at", TIME.format(Instant.now()));
        return ok(file);
    }

    private MockResponse get(JsonObject body) {
        JsonObject file = find(str(body, "drive_id"), str(body, "file_id"));
        return file == null ? error(404, "NotFound.File", "no such file") : ok(file);
    }

    private MockResponse list(JsonObject body) {
        String drive = str(body, "drive_id");
        String parent = str(body, "parent_file_id");
        String orderBy = str(body, "order_by");
        List<JsonObject> children = visible(f -> drive.equals(str(f, "drive_id")) && parent.equals(str(f, "parent_file_id")));
        // a stable sort, so reversing it puts the newer of two equal keys first
        children.sort(Comparator.comparing(f -> Objects.toString(str(f, orderBy), "")));
        if ("DESC".equalsIgnoreCase(str(body, "order_direction"))) {
            Collections.reverse(children);
        }
        String marker = str(body, "marker");
        int from = marker == null || marker.isEmpty() ? 0 : Integer.parseInt(marker);
        int to = Math.min(children.size(), from + body.get("limit").getAsInt());
        JsonObject answer = items(children.subList(from, to));
        answer.addProperty("next_marker", to < children.size() ? String.valueOf(to) : "");
        return ok(answer);
    }

    private MockResponse search(JsonObject body) {
        Matcher query = NAME_MATCH.matcher(Objects.toString(str(body, "query"), ""));
        if (!query.matches()) {
            return error(400, "InvalidParameter.Query", "only name match \"...\" is understood");
        }
        List<String> drives = new ArrayList<>();
        body.getAsJsonArray("drive_id_list").forEach(drive -> drives.add(drive.getAsString()));
        // a quoted literal escapes a quote or a backslash with a backslash
        String name = query.group(1).replaceAll("\\\\(.)", "$1");
        List<JsonObject> found = visible(f -> drives.contains(str(f, "drive_id")) && str(f, "name").contains(name));
        found.sort(Comparator.comparing(f -> str(f, "updated_at")));
        Collections.reverse(found);
        return ok(items(found.subList(0, Math.min(found.size(), body.get("limit").getAsInt()))));
    }

    private MockResponse downloadUrl(JsonObject body, RecordedRequest request) {
        JsonObject file = find(str(body, "drive_id"), str(body, "file_id"));
        if (file == null) {
            return error(404, "NotFound.File", "no such file");
        }
        if (!"file".equals(str(file, "type"))) {
            return error(400, "InvalidParameter.FileId", "a folder has no download URL");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("url", request.getRequestUrl().resolve("/download/" + str(file, "drive_id") + "/" + str(file, "file_id")).toString());
        answer.addProperty("expiration", TIME.format(Instant.now().plus(Duration.ofHours(4))));
        answer.add("size", file.get("size"));
        return ok(answer);
    }

    private MockResponse trash(JsonObject body) {
        String fileId = str(body, "file_id");
        if (find(str(body, "drive_id"), fileId) == null) {
            return error(404, "NotFound.File", "no such file");
        }
        trashed.add(fileId);
        return new MockResponse().setResponseCode(204);
    }

    private JsonObject find(String drive, String fileId) {
        JsonObject file = fileId == null ? null : files.get(fileId);
        return file != null && str(file, "drive_id").equals(drive) ? file : null;
    }

    private List<JsonObject> visible(Predicate<JsonObject> filter) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject file : files.values()) {
            if (!trashed.contains(str(file, "file_id")) && filter.test(file)) {
                found.add(file);
            }
        }
        return found;
    }

    private static JsonObject items(List<JsonObject> files) {
        JsonArray items = new JsonArray();
        files.forEach(items::add);
        JsonObject answer = new JsonObject();
        answer.add("items", items);
        return answer;
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static MockResponse ok(JsonObject body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString());
    }

    private static MockResponse error(int code, String errorCode, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("code", errorCode);
        body.addProperty("message", message);
        return ok(body).setResponseCode(code);
    }

}

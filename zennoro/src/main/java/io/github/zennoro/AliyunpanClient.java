/*
 * Asynchronous client for Aliyun Drive's JSON-over-HTTP API. It covers token refresh, user lookup,
 * listing, search, download links, create/complete, file lookup and moving files to the recycle
 * bin. Every public method follows the same path: it builds a request model, serializes it with
 * the shared Gson into a POST body, and enqueues the call on the shared OkHttpClient. It then
 * returns a CompletableFuture at once. The OkHttp callback later completes that future with the
 * parsed response. The future fails with the IOException on transport errors, with a
 * RuntimeException carrying the status and body on non-2xx replies, or with any exception thrown
 * while reading or parsing.
 */
package io.github.zennoro;

import com.google.gson.Gson;

import io.github.zennoro.model.CompleteFileRequest;
import io.github.zennoro.model.CreateWithFoldersRequest;
import io.github.zennoro.model.CreateWithFoldersResponse;
import io.github.zennoro.model.FileItem;
import io.github.zennoro.model.GetAccessTokenRequest;
import io.github.zennoro.model.GetAccessTokenResponse;
import io.github.zennoro.model.GetDownloadUrlRequest;
import io.github.zennoro.model.GetDownloadUrlResponse;
import io.github.zennoro.model.GetFileRequest;
import io.github.zennoro.model.GetUserResponse;
import io.github.zennoro.model.ListFileRequest;
import io.github.zennoro.model.ListFileResponse;
import io.github.zennoro.model.SearchFileRequest;
import io.github.zennoro.model.SearchFileResponse;
import io.github.zennoro.model.TrashRecyclebinRequest;
import io.github.zennoro.utils.GsonUtil;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class AliyunpanClient {

    /**
     * Media type for every request body. When the media type has no charset, OkHttp's
     * RequestBody.create(String, MediaType) encodes the string as UTF-8, so Chinese file names
     * reach the server intact.
     */
    private static final MediaType JSON = MediaType.get("application/json");

    /**
     * One client per instance, so all calls from this object share its connection pool and
     * dispatcher threads. Creating many AliyunpanClient instances creates that many separate
     * pools.
     */
    private final OkHttpClient client;
    /**
     * Used both to write request models and to read responses, so the field naming rules
     * configured in GsonUtil decide the JSON keys in both directions.
     */
    private final Gson gson;

    public AliyunpanClient() {
        this.client = new OkHttpClient();
        this.gson = GsonUtil.getGson();
    }

    /**
     * Exchanges a refresh token for a new access token. Unlike the other methods, it sends no
     * Authorization header, because the refresh token travels in the JSON body instead.
     */
    public CompletableFuture<GetAccessTokenResponse> getAccessToken(String refreshToken) {
        CompletableFuture<GetAccessTokenResponse> future = new CompletableFuture<>();

        // 构建请求体
        GetAccessTokenRequest requestBodyObject = new GetAccessTokenRequest(
                refreshToken,
                "YOUR_CLIENT_ID",
                "refresh_token"
        );
        // The request model becomes the body through Gson, so its field names (as mapped by
        // GsonUtil) must match the keys the token endpoint expects.
        RequestBody requestBody = RequestBody.create(gson.toJson(requestBodyObject), JSON);

        // 异步执行请求
        Request request = new Request.Builder()
                .url("https://auth.aliyundrive.com/v2/account/token")
                .post(requestBody)
                .build();
        // enqueue returns immediately and runs the callback on an OkHttp dispatcher thread. Stages
        // a caller chains with thenApply or thenAccept therefore run on that thread unless an
        // async variant with its own executor is used.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Reached for connection, DNS, timeout and cancellation failures, where no HTTP
                // response exists at all.
                future.completeExceptionally(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Try-with-resources closes the response on every path, including
                // the early return for a non-2xx status. Leaving it open would leak the pooled
                // connection.
                try (response) {
                    int code = response.code();
                    // The body is read in full before the status check so that error messages can
                    // include the server's explanation. string() consumes the stream, so the body
                    // cannot be read a second time.
                    String responseBody = response.body().string();
                    // isSuccessful covers codes 200 to 299. For example, an expired token answered
                    // with 401 fails the future with a message containing 401 followed by the raw
                    // response body.
                    if (!response.isSuccessful()) {
                        future.completeExceptionally(new RuntimeException("请求失败，响应码：" + code + "，响应体：" + responseBody));
                        return;
                    }

                    // If the body is empty, Gson returns null, and the future then completes
                    // normally with a null value rather than failing.
                    GetAccessTokenResponse refreshTokenResponse = gson.fromJson(responseBody, GetAccessTokenResponse.class);
                    future.complete(refreshTokenResponse);
                } catch (Exception e) {
                    future.completeExceptionally(e);
                }

            }
        });

        return future;
    }

    /**
     * Fetches the profile of the user the authorization value belongs to. The value is sent
     * unchanged as the Authorization header, so any scheme prefix must already be part of it.
     */
    public CompletableFuture<GetUserResponse> getUser(String authorization) {
        CompletableFuture<GetUserResponse> future = new CompletableFuture<>();

        // The endpoint is called with POST, so an empty JSON object is sent as the body.
        RequestBody requestBody = RequestBody.create("{}", JSON);
        Request request = new Request.Builder()
                .addHeader("Authorization", authorization)
                .url("https://user.aliyundrive.com/v2/user/get")
                .post(requestBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                future.completeExceptionally(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (response) {
                    int code = response.code();
                    String responseBody = response.body().string();
                    if (!response.isSuccessful()) {
                        future.completeExceptionally(new RuntimeException("请求失败，响应码：" + code + "，响应体：" + responseBody));
                        return;
                    }

                    GetUserResponse user = gson.fromJson(responseBody, GetUserResponse.class);
                    future.complete(user);
                } catch (Exception e) {
                    future.completeExceptionally(e);
                }

            }
        });

        return future;
    }

    /**
     * Lists one page of children of a folder, at most 20 entries, newest updated_at first. A null
     * parentFileId lists the drive root. To page through a folder, pass null as marker first, then
     * pass each response's next_marker until it comes back empty.
     */
    public CompletableFuture<ListFileResponse> listFile(String authorization, String driveId, String parentFileId, String marker) {
        CompletableFuture<ListFileResponse> future = new CompletableFuture<>();

        // 构建请求体
        ListFileRequest requestBodyObject = new ListFileRequest(false,
                driveId,
                "",
                "image/resize,w_256/format,avif",
                "image/resize,w_1920/format,avif",
                20,
                marker,
                "updated_at",
                "DESC",
                parentFileId == null ? "root" : parentFileId,
                14400,
                "video/snapshot,t_120000,f_jpg,m_lfit,w_256,ar_auto,m_fast"
        );
        RequestBody requestBody = RequestBody.create(gson.toJson(requestBodyObject), JSON);

        // 异步执行请求
        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://api.aliyundrive.com/adrive/v3/file/list").newBuilder();
        // jsonmask tells the server which fields to return. Any field not named here is absent
        // from the reply and stays at its default in ListFileResponse. addQueryParameter takes
        // care of percent-encoding the parentheses and commas.
        urlBuilder.addQueryParameter("jsonmask", "next_marker,items(name,file_id,drive_id,type,size,created_at,updated_at,category,file_extension,parent_file_id,mime_type,starred,thumbnail,url,streams_info,content_hash,user_tags,user_meta,trashed,video_media_metadata,video_preview_metadata,sync_meta,sync_device_flag,sync_flag,punish_flag,from_share_id)");
        Request request = new Request.Builder()
                .url(urlBuilder.build())
                .addHeader("Authorization", authorization)
                .post(requestBody)
                .build();
        // Identical completion handling to getAccessToken: consume the body, fail on non-2xx,
        // otherwise parse into ListFileResponse.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                future.completeExceptionally(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (response) {
                    int code = response.code();
                    String responseBody = response.body().string();
                    if (!response.isSuccessful()) {
                        future.completeExceptionally(new RuntimeException("请求失败，响应码：" + code + "，响应体：" + responseBody));
                        return;
                    }

                    ListFileResponse fileListResponse = gson.fromJson(responseBody, ListFileResponse.class);
                    future.complete(fileListResponse);
                } catch (Exception e) {
                    future.completeExceptionally(e);
                }

            }
        });

        return future;
    }

    /**
     * Asks the server for a download link for one file in the given drive. The parsed reply is
     * returned as-is, without checking whether it actually contains a URL.
     */
    public CompletableFuture<GetDownloadUrlResponse> getDownloadUrl(String authorization, String driveId, String fileId) {
        CompletableFuture<GetDownloadUrlResponse> future = new CompletableFuture<>();

        // 构建请求体
        GetDownloadUrlRequest requestBodyObject = new GetDownloadUrlRequest(driveId, fileId);
        RequestBody requestBody = RequestBody.create(gson.toJson(requestBodyObject), JSON);

        // 异步执行请求
        Request request = new Request.Builder()
                .url("https://api.aliyundrive.com/v2/file/get_download_url")
                .addHeader("Authorization", authorization)
                .post(requestBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                future.completeExceptionally(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (response) {
                    int code = response.code();
                    String responseBody = response.body().string();
                    if (!response.isSuccessful()) {
                        future.completeExceptionally(new RuntimeException("请求失败，响应码：" + code + "，响应体：" + responseBody));
                        return;
                    }

                    GetDownloadUrlResponse getDownloadUrlResponse = gson.fromJson(responseBody, GetDownloadUrlResponse.class);
                    future.complete(getDownloadUrlResponse);
                } catch (Exception e) {
                    future.completeExceptionally(e);
                }
            }
        });

        return future;
    }

    /**
     * Searches the given drives for names matching fileName, returning up to 20 hits sorted by
     * updated_at descending.
     */
    public CompletableFuture<SearchFileResponse> searchFile(String authorization, List<String> driveIdList, String fileName) {
        CompletableFuture<SearchFileResponse> future = new CompletableFuture<>();

        SearchFileRequest requestBodyObject = new SearchFileRequest(null,
                driveIdList,
                "image/resize,w_256/format,avif",
                "image/resize,w_1920/format,avif",
                20,
                "updated_at DESC",
                String.format("name match \"%s\"", SearchFileRequest.escape(fileName)),
                "video/snapshot,t_120000,f_jpg,m_lfit,w_256,ar_auto,m_fast"
        );
        RequestBody requestBody = RequestBody.create(gson.toJson(requestBodyObject), JSON);

        Request request = new Request.Builder()
                .url("https://api.aliyundrive.com/adrive/v3/file/search")
                .addHeader("AUTHORIZATION", authorization)
                .post(requestBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                future.completeExceptionally(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (response) {
                    int code = response.code();
                    String responseBody = response.body().string();
                    if (!response.isSuccessful()) {
                        future.completeExceptionally(new RuntimeException("请求失败，响应码：" + code + "，响应体：" + responseBody));
                        return;
                    }

                    SearchFileResponse searchFileResponse = gson.fromJson(responseBody, SearchFileResponse.class);
                    future.complete(searchFileResponse);
                } catch (Exception e) {
                    future.completeExceptionally(e);
                }
            }
        });

        return future;
    }

    /**
     * Unlike the other methods, the caller builds the whole request model. It is serialized
     * exactly as given, so any field left unset follows Gson's null handling as configured in
     * GsonUtil.
     */
    public CompletableFuture<CreateWithFoldersResponse> createWithFolders(String authorization, CreateWithFoldersRequest requestBodyObject) {
        CompletableFuture<CreateWithFoldersResponse> future = new CompletableFuture<>();

        RequestBody requestBody = RequestBody.create(gson.toJson(requestBodyObject), JSON);

        Request request = new Request.Builder()
                .url("https://api.aliyundrive.com/adrive/v2/file/createWithFolders")
                .addHeader("AUTHORIZATION", authorization)
                .post(requestBody)
                .build();
        // The reply is parsed into CreateWithFoldersResponse. Which identifiers it carries for a
        // later completeFile call depends on that model and the server.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                future.completeExceptionally(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (response) {
                    int code = response.code();
                    String responseBody = response.body().string();
                    if (!response.isSuccessful()) {
                        future.completeExceptionally(new RuntimeException("请求失败，响应码：" + code + "，响应体：" + responseBody));
                        return;
                    }

                    CreateWithFoldersResponse createWithFoldersResponse = gson.fromJson(responseBody, CreateWithFoldersResponse.class);
                    future.complete(createWithFoldersResponse);
                } catch (Exception e) {
                    future.completeExceptionally(e);
                }
            }
        });

        return future;
    }

    /**
     * Sends the drive, upload and file identifiers to the complete endpoint and parses the reply
     * as a FileItem describing the resulting file. All three identifiers are passed through
     * without any checks.
     */
    public CompletableFuture<FileItem> completeFile(String authorization, String driveId, String uploadId, String fileId) {
        CompletableFuture<FileItem> future = new CompletableFuture<>();

        CompleteFileRequest requestBodyObject = new CompleteFileRequest(driveId, uploadId, fileId);
        RequestBody requestBody = RequestBody.create(gson.toJson(requestBodyObject), JSON);

        Request request = new Request.Builder()
                .url("https://api.aliyundrive.com/v2/file/complete")
                .addHeader("AUTHORIZATION", authorization)
                .post(requestBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                future.completeExceptionally(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // As in the other callbacks, the response is closed on every path, including the
                // early return for a non-2xx status.
                try (response) {
                    int code = response.code();
                    String responseBody = response.body().string();
                    if (!response.isSuccessful()) {
                        future.completeExceptionally(new RuntimeException("请求失败，响应码：" + code + "，响应体：" + responseBody));
                        return;
                    }

                    FileItem fileItem = gson.fromJson(responseBody, FileItem.class);
                    future.complete(fileItem);
                } catch (Exception e) {
                    future.completeExceptionally(e);
                }
            }
        });

        return future;
    }

    /**
     * Looks up one file's metadata by drive and file id. The result uses the same FileItem model
     * as completeFile, so both replies must fit that shape.
     */
    public CompletableFuture<FileItem> getFile(String authorization, String driveId, String fileId) {
        CompletableFuture<FileItem> future = new CompletableFuture<>();

        GetFileRequest requestBodyObject = new GetFileRequest(driveId, fileId);
        RequestBody requestBody = RequestBody.create(gson.toJson(requestBodyObject), JSON);

        Request request = new Request.Builder()
                .url("https://api.aliyundrive.com/v2/file/get")
                .addHeader("AUTHORIZATION", authorization)
                .post(requestBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                future.completeExceptionally(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (response) {
                    int code = response.code();
                    String responseBody = response.body().string();
                    if (!response.isSuccessful()) {
                        future.completeExceptionally(new RuntimeException("请求失败，响应码：" + code + "，响应体：" + responseBody));
                        return;
                    }

                    // A JSON body with fields FileItem does not declare is still accepted, because
                    // Gson ignores unknown keys by default.
                    FileItem fileItem = gson.fromJson(responseBody, FileItem.class);
                    future.complete(fileItem);
                } catch (Exception e) {
                    future.completeExceptionally(e);
                }
            }
        });

        return future;
    }

    /**
     * Moves a file to the recycle bin. The wildcard result type lets callers observe success or
     * failure only, not any returned content.
     */
    public CompletableFuture<?> trashRecyclebin(String authorization, String driveId, String fileId) {
        CompletableFuture<Object> future = new CompletableFuture<>();

        TrashRecyclebinRequest requestBodyObject = new TrashRecyclebinRequest(driveId, fileId);
        RequestBody requestBody = RequestBody.create(gson.toJson(requestBodyObject), JSON);

        Request request = new Request.Builder()
                .url("https://api.aliyundrive.com/v2/recyclebin/trash")
                .addHeader("AUTHORIZATION", authorization)
                .post(requestBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                future.completeExceptionally(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (response) {
                    int code = response.code();
                    // The body is still read even though success discards it, so that a failure
                    // message can include it.
                    String responseBody = response.body().string();
                    if (!response.isSuccessful()) {
                        future.completeExceptionally(new RuntimeException("请求失败，响应码：" + code + "，响应体：" + responseBody));
                        return;
                    }

                    // On a 2xx reply the body is ignored and the future completes with null.
                    // Callers should treat normal completion itself as the confirmation.
                    future.complete(null);
                } catch (Exception e) {
                    future.completeExceptionally(e);
                }
            }
        });

        return future;
    }

}

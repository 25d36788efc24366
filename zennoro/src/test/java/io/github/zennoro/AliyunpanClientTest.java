package io.github.zennoro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.zennoro.model.CreateWithFoldersRequest;
import io.github.zennoro.model.CreateWithFoldersResponse;
import io.github.zennoro.model.FileItem;
import io.github.zennoro.model.GetAccessTokenResponse;
import io.github.zennoro.model.GetDownloadUrlResponse;
import io.github.zennoro.model.GetUserResponse;
import io.github.zennoro.model.ListFileResponse;
import io.github.zennoro.model.PartInfoItem;
import io.github.zennoro.stubs.DriveStub;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CompletionException;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Each job of the client against the stand-in server of the stubs module.
 */
class AliyunpanClientTest {

    private static final String REFRESH_TOKEN = "test-refresh-token";

    private static DriveStub stub;
    private static AliyunpanClient client;
    private static String authorization;
    private static String driveId;

    @BeforeAll
    static void start() throws Exception {
        stub = DriveStub.start(REFRESH_TOKEN);
        client = new AliyunpanClient();
        GetAccessTokenResponse token = client.getAccessToken(REFRESH_TOKEN).join();
        authorization = "Bearer " + token.getAccessToken();
        driveId = token.getDefaultDriveId();
    }

    @AfterAll
    static void stop() throws IOException {
        stub.close();
    }

    @Test
    void refreshTokenGivesAnAccessToken() {
        GetAccessTokenResponse token = client.getAccessToken(REFRESH_TOKEN).join();
        assertNotNull(token.getAccessToken());
        assertEquals("Bearer", token.getTokenType());
        assertEquals(driveId, token.getDefaultDriveId());
    }

    @Test
    void userHasTheTokensDrive() {
        GetUserResponse user = client.getUser(authorization).join();
        assertNotNull(user.getUserId());
        assertEquals(driveId, user.getDefaultDriveId());
    }

    @Test
    void fileIsCreatedInAFolderCompletedAndGot() {
        CreateWithFoldersResponse folder = create("root", "docs", "folder");
        CreateWithFoldersResponse file = create(folder.getFileId(), "notes.txt", "file");
        assertFalse(file.getRapidUpload());
        assertNotNull(file.getPartInfoList().get(0).getUploadUrl());
        assertEquals("uploading", client.getFile(authorization, driveId, file.getFileId()).join().getStatus());

        FileItem completed = client.completeFile(authorization, driveId, file.getUploadId(), file.getFileId()).join();
        assertEquals("available", completed.getStatus());

        FileItem got = client.getFile(authorization, driveId, file.getFileId()).join();
        assertEquals("notes.txt", got.getName());
        assertEquals(folder.getFileId(), got.getParentFileId());
        assertEquals("available", got.getStatus());
        assertEquals(5L, got.getSize());
    }

    @Test
    void listComesInPagesOfTwentyNewestFirst() {
        String folder = create("root", "paged", "folder").getFileId();
        // With the folder "paged" there are 21 children, one more than a page of 20, so newest
        // first puts item-20 at the top of the first page and leaves only item-0 for the second.
        for (int i = 0; i < 21; i++) {
            create(folder, "item-" + i, "folder");
        }
        ListFileResponse first = client.listFile(authorization, driveId, folder, null).join();
        assertEquals(20, first.getItems().size());
        assertEquals("item-20", first.getItems().get(0).getName());

        ListFileResponse second = client.listFile(authorization, driveId, folder, first.getNextMarker()).join();
        assertEquals(List.of("item-0"), names(second));
        // An empty next marker means no page follows.
        assertEquals("", second.getNextMarker());

        // A null parent is expected to list root, where the folder made above appears.
        assertTrue(names(client.listFile(authorization, driveId, null, null).join()).contains("paged"));
    }

    @Test
    void searchFindsByPartOfTheName() {
        String folder = create("root", "search", "folder").getFileId();
        create(folder, "a-needle-b.txt", "file");
        create(folder, "hay.txt", "file");
        List<String> found = client.searchFile(authorization, List.of(driveId), "needle").join().getItems().stream()
                .map(FileItem::getName)
                .collect(Collectors.toList());
        assertEquals(List.of("a-needle-b.txt"), found);
        create(folder, "say \"hi\".txt", "file");
        assertEquals("say \"hi\".txt", client.searchFile(authorization, List.of(driveId), "\"hi\"").join().getItems().get(0).getName());
    }

    @Test
    void downloadUrlNamesTheFile() {
        CreateWithFoldersResponse file = create(create("root", "download", "folder").getFileId(), "photo.jpg", "file");
        client.completeFile(authorization, driveId, file.getUploadId(), file.getFileId()).join();
        GetDownloadUrlResponse url = client.getDownloadUrl(authorization, driveId, file.getFileId()).join();
        assertTrue(url.getUrl().contains(file.getFileId()));
        assertEquals(5L, url.getSize());
    }

    @Test
    void trashedFileLeavesTheListing() {
        String folder = create("root", "trash", "folder").getFileId();
        String file = create(folder, "old.txt", "file").getFileId();
        // Trashing answers 204 with no body, and the future is expected to complete with null.
        assertNull(client.trashRecyclebin(authorization, driveId, file).join());
        assertTrue(client.listFile(authorization, driveId, folder, null).join().getItems().isEmpty());
    }

    @Test
    void non2xxAnswerFailsTheFutureWithItsStatus() {
        CompletionException wrongRefreshToken = assertThrows(CompletionException.class,
                () -> client.getAccessToken("wrong-refresh-token").join());
        assertInstanceOf(RuntimeException.class, wrongRefreshToken.getCause());
        assertTrue(wrongRefreshToken.getCause().getMessage().contains("响应码：400"));

        CompletionException wrongAuthorization = assertThrows(CompletionException.class,
                () -> client.getUser("Bearer wrong-access-token").join());
        assertTrue(wrongAuthorization.getCause().getMessage().contains("响应码：401"));
    }

    private static CreateWithFoldersResponse create(String parentFileId, String name, String type) {
        CreateWithFoldersRequest request = new CreateWithFoldersRequest();
        request.setDriveId(driveId);
        request.setParentFileId(parentFileId);
        request.setName(name);
        request.setType(type);
        request.setCheckNameMode("auto_rename");
        if (type.equals("file")) {
            request.setSize(5L);
            request.setPartInfoList(List.of(new PartInfoItem(1, null, null, null, null)));
        }
        return client.createWithFolders(authorization, request).join();
    }

    private static List<String> names(ListFileResponse page) {
        return page.getItems().stream().map(FileItem::getName).collect(Collectors.toList());
    }

}

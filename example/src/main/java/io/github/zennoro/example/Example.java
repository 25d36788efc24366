package io.github.zennoro.example;

import io.github.zennoro.AliyunpanClient;
import io.github.zennoro.model.CreateWithFoldersRequest;
import io.github.zennoro.model.CreateWithFoldersResponse;
import io.github.zennoro.model.FileItem;
import io.github.zennoro.model.GetAccessTokenResponse;
import io.github.zennoro.model.GetDownloadUrlResponse;
import io.github.zennoro.model.GetUserResponse;
import io.github.zennoro.model.ListFileResponse;
import io.github.zennoro.model.PartInfoItem;
import io.github.zennoro.stubs.DriveStub;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Every job of the client, run once from a caller's side.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        String refreshToken = "example-refresh-token";
        // The stand-in for the drive's real server: it answers the client's calls on this machine.
        DriveStub stub = DriveStub.start(refreshToken);
        AliyunpanClient client = new AliyunpanClient();

        GetAccessTokenResponse token = client.getAccessToken(refreshToken).join();
        System.out.println("token: " + token.getTokenType() + ", expires in " + token.getExpiresIn() + " s");
        String authorization = "Bearer " + token.getAccessToken();

        GetUserResponse user = client.getUser(authorization).join();
        System.out.println("user: " + user.getUserName() + ", drive " + user.getDefaultDriveId());
        String driveId = user.getDefaultDriveId();

        CreateWithFoldersRequest folderRequest = new CreateWithFoldersRequest();
        folderRequest.setDriveId(driveId);
        folderRequest.setParentFileId("root");
        folderRequest.setName("example");
        folderRequest.setType("folder");
        CreateWithFoldersResponse folder = client.createWithFolders(authorization, folderRequest).join();
        System.out.println("created folder: " + folder.getFileName() + " " + folder.getFileId());

        CreateWithFoldersRequest fileRequest = new CreateWithFoldersRequest();
        fileRequest.setDriveId(driveId);
        fileRequest.setParentFileId(folder.getFileId());
        fileRequest.setName("hello.txt");
        fileRequest.setType("file");
        fileRequest.setSize(12L);
        // One part numbered 1, with its other fields null; the answer holds one upload URL per
        // requested part, which is why get(0) below finds an element.
        fileRequest.setPartInfoList(List.of(new PartInfoItem(1, null, null, null, null)));
        CreateWithFoldersResponse file = client.createWithFolders(authorization, fileRequest).join();
        System.out.println("created file: " + file.getFileName() + ", part 1 goes to " + file.getPartInfoList().get(0).getUploadUrl());

        // The upload ID from the create answer must match, or completion fails with 404; until
        // completion the file's status stays uploading.
        FileItem completed = client.completeFile(authorization, driveId, file.getUploadId(), file.getFileId()).join();
        System.out.println("completed: " + completed.getName() + " is " + completed.getStatus());

        // A null marker asks for the first page.
        System.out.println("listed: " + names(client.listFile(authorization, driveId, folder.getFileId(), null).join()));
        System.out.println("searched \"hello\": " + client.searchFile(authorization, List.of(driveId), "hello").join().getItems().stream()
                .map(FileItem::getName)
                .collect(Collectors.toList()));

        FileItem got = client.getFile(authorization, driveId, file.getFileId()).join();
        System.out.println("got: " + got.getName() + ", " + got.getSize() + " bytes, updated " + got.getUpdatedAt());

        GetDownloadUrlResponse url = client.getDownloadUrl(authorization, driveId, file.getFileId()).join();
        System.out.println("download url: " + url.getUrl() + ", expires " + url.getExpiration());

        client.trashRecyclebin(authorization, driveId, file.getFileId()).join();
        // The folder held only hello.txt, so once it is trashed this listing prints an empty list.
        System.out.println("trashed; listed again: " + names(client.listFile(authorization, driveId, folder.getFileId(), null).join()));

        stub.close();
        // OkHttp's idle threads would keep the JVM up for another minute.
        System.exit(0);
    }

    private static List<String> names(ListFileResponse page) {
        return page.getItems().stream().map(FileItem::getName).collect(Collectors.toList());
    }

}

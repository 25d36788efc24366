package io.github.zennoro.model;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Marks an upload as finished: the file is named by drive and file ID, and the upload by its ID.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class CompleteFileRequest {

    @SerializedName("drive_id")
    private String driveId;

    /**
     * Taken from the createWithFolders answer; the tests pass file.getUploadId() here.
     */
    @SerializedName("upload_id")
    private String uploadId;

    @SerializedName("file_id")
    private String fileId;

}

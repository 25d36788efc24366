package io.github.zennoro.model;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Asks for a download URL of one file, named by drive and file ID.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class GetDownloadUrlRequest {

    /**
     * Sent as drive_id; under Gson's defaults, a null ID is left out of the JSON.
     */
    @SerializedName("drive_id")
    private String driveId;

    @SerializedName("file_id")
    private String fileId;

}

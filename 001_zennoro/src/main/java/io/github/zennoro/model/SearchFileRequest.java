package io.github.zennoro.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Request body for a file search; Gson writes each field under its snake_case name, and a null
 * field is left out of the JSON unless the Gson instance is set to serialize nulls.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class SearchFileRequest {

    /**
     * Holds several drive IDs, so one search can span more than one drive.
     */
    @SerializedName("drive_id_list")
    private List<String> driveIdList;

    @SerializedName("image_thumbnail_process")
    private String imageThumbnailProcess;

    @SerializedName("image_url_process")
    private String imageUrlProcess;

    @SerializedName("limit")
    private Integer limit;

    @SerializedName("order_by")
    private String orderBy;

    @SerializedName("query")
    private String query;

    @SerializedName("video_thumbnail_process")
    private String videoThumbnailProcess;

}

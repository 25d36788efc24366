/*
 * Holds twelve optional listing parameters as a Lombok data class, and Gson maps each field to the
 * snake_case JSON key in its SerializedName; every field is a String or boxed type, so any can
 * stay null.
 */
package io.github.zennoro.model;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ListFileRequest {

    @SerializedName("all")
    private Boolean all;

    @SerializedName("drive_id")
    private String driveId;

    @SerializedName("fields")
    private String fields;

    @SerializedName("image_thumbnail_process")
    private String imageThumbnailProcess;

    @SerializedName("image_url_process")
    private String imageUrlProcess;

    @SerializedName("limit")
    private Integer limit;

    @SerializedName("marker")
    private String marker;

    @SerializedName("order_by")
    private String orderBy;

    @SerializedName("order_direction")
    private String orderDirection;

    @SerializedName("parent_file_id")
    private String parentFileId;

    @SerializedName("url_expire_sec")
    private Integer urlExpireSec;

    @SerializedName("video_thumbnail_process")
    private String videoThumbnailProcess;

}

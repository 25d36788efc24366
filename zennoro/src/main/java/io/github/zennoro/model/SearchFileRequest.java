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

    @SerializedName("drive_id")
    private String driveId;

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

    /**
     * Builds a query matching a file by name inside a parent folder; a null parent means the root folder.
     */
    public static String buildQuery(String parentFileId, String fileName) {
        // A null fileName is formatted as the text null.
        return String.format("parent_file_id = \"%s\" and (name = \"%s\")", escape(parentFileId == null ? "root" : parentFileId), escape(fileName));
    }

    /**
     * Escapes a backslash or a double quote with a backslash, so the value stays inside a quoted literal.
     */
    public static String escape(String value) {
        return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"");
    }
}

package io.github.zennoro.model;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Lombok generates the accessors and both constructors; Gson maps each field to the snake_case key
 * shown.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class SearchFileRequest {

    @SerializedName("drive_id")
    private String driveId;
    @SerializedName("limit")
    private Integer limit;
    @SerializedName("order_by")
    private String orderBy;
    @SerializedName("query")
    private String query;

    /**
     * Builds a query matching a file by name inside a parent folder; a null parent means the root folder.
     */
    public static String buildQuery(String parentFildId, String fileName) {
        // Values are inserted without escaping, so a double quote in the name or id ends the
        // quoted literal early. A null fileName is formatted as the text null.
        return String.format("parent_file_id = \"%s\" and (name = \"%s\")", parentFildId == null ? "root" : parentFildId, fileName);
    }
}

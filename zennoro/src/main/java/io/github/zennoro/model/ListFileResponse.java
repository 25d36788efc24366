/*
 * Gson-mapped holder for a FileItem list and a next_marker string; a key absent from the JSON
 * leaves its field null.
 */
package io.github.zennoro.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ListFileResponse {

    @SerializedName("items")
    private List<FileItem> items;

    @SerializedName("next_marker")
    private String nextMarker;

}

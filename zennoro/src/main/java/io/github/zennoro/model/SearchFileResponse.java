/*
 * Gson-mapped search reply holding the matched FileItem entries and the next_marker string, with
 * Lombok generating accessors and both constructors.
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
public class SearchFileResponse {

    @SerializedName("items")
    private List<FileItem> items;

    @SerializedName("next_marker")
    private String nextMarker;

}

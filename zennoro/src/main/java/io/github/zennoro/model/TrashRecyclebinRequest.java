/*
 * Gson-mapped request body carrying a drive_id and a file_id, with Lombok-generated accessors and
 * no-argument and all-argument constructors.
 */
package io.github.zennoro.model;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class TrashRecyclebinRequest {

    @SerializedName("drive_id")
    private String driveId;

    @SerializedName("file_id")
    private String fileId;

}

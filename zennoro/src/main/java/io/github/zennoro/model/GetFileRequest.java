package io.github.zennoro.model;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 获取文件
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class GetFileRequest {

    /**
     * 文件所在的云盘的ID
     */
    @SerializedName("drive_id")
    private String driveId;

    /**
     * 文件ID
     */
    @SerializedName("file_id")
    private String fileId;

}

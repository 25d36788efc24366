/*
 * Receives the JSON answer to a create request: Gson fills each field from the snake_case key in
 * its SerializedName and leaves it null when that key is absent. Boxed types such as Boolean let a
 * missing rapid_upload stay null rather than false.
 */
package io.github.zennoro.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Field order sets the all-arguments constructor's parameters, so reordering fields breaks
 * positional callers.
 */
@Data
@NoArgsConstructor(force = true)
@AllArgsConstructor
public class CreateWithFoldersResponse {

    // 对应的父文件ID
    @SerializedName("parent_file_id")
    private String parentFileId;
    // 分片信息
    @SerializedName("part_info_list")
    private List<PartInfoItem> partInfoList;
    // 上传ID
    @SerializedName("upload_id")
    private String uploadId;
    // 秒传后文件已存在
    @SerializedName("rapid_upload")
    private Boolean rapidUpload;
    // 文件类型
    @SerializedName("type")
    private String type;
    // 文件ID
    @SerializedName("file_id")
    private String fileId;
    // 文件版本ID
    @SerializedName("revision_id")
    private String revisionId;
    // 所属域信息
    @SerializedName("domain_id")
    private String domainId;
    // 对应的网盘ID
    @SerializedName("drive_id")
    private String driveId;
    // 文件名
    @SerializedName("file_name")
    private String fileName;
    // 加密模式
    @SerializedName("encrypt_mode")
    private String encryptMode;
    // 分片上传地址
    @SerializedName("location")
    private String location;

}

/*
 * Carries the body of a create request, with name, type, parent, size, content hash and proof
 * fields, and Gson maps each camelCase field to the snake_case key in its SerializedName. Lombok
 * supplies accessors, equals, hashCode, toString, an empty constructor and a constructor taking
 * every field.
 */
package io.github.zennoro.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The all-arguments constructor takes fields in declaration order, so reordering or adding fields
 * changes its signature; renaming a field leaves the JSON unchanged while its SerializedName
 * stays.
 */
@Data
@NoArgsConstructor(force = true)
@AllArgsConstructor
public class CreateWithFoldersRequest {

    // 对应的网盘ID
    @SerializedName("drive_id")
    private String driveId;
    // 分片信息
    @SerializedName("part_info_list")
    private List<PartInfoItem> partInfoList;
    // 对应的父文件ID
    @SerializedName("parent_file_id")
    private String parentFileId;
    // 名称
    @SerializedName("name")
    private String name;
    // 类型
    @SerializedName("type")
    private String type;
    // 处理同名文件
    @SerializedName("check_name_mode")
    private String checkNameMode;
    // 文件大小
    @SerializedName("size")
    private Long size;
    // 创建场景
    @SerializedName("create_scene")
    private String createScene;
    // 网盘名称
    @SerializedName("drive_name")
    private String driveName;
    // 本地文件修改时间
    @SerializedName("local_modified_at")
    private String localModifiedAt;

    // 文件内容Hash
    @SerializedName("content_hash")
    private String contentHash;
    // 文件内容Hash算法
    @SerializedName("content_hash_name")
    private String contentHashName;

    // 文件秒传凭证
    @SerializedName("proof_code")
    private String proofCode;
    // 文件秒传凭证版本
    @SerializedName("proof_version")
    private String proofVersion;

}

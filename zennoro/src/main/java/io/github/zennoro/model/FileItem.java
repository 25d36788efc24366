/*
 * Holds one file entry read from or written to JSON by Gson, with each field bound to a snake_case
 * key by its annotation. Lombok generates the accessors, equals, hashCode and toString, plus an
 * empty and a full constructor, so the class has no hand-written logic.
 */
package io.github.zennoro.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The all-arguments constructor takes its parameters in field declaration order, so moving, adding
 * or removing a field changes its signature for every caller.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class FileItem {

    @SerializedName("drive_id")
    private String driveId;

    @SerializedName("domain_id")
    private String domainId;

    @SerializedName("file_id")
    private String fileId;

    @SerializedName("name")
    private String name;

    @SerializedName("type")
    private String type;

    @SerializedName("content_type")
    private String contentType;

    /**
     * Timestamps stay as the raw JSON strings; nothing here parses them, so callers handle any
     * date format.
     */
    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("updated_at")
    private String updatedAt;

    @SerializedName("file_extension")
    private String fileExtension;

    @SerializedName("mime_type")
    private String mimeType;

    @SerializedName("mime_extension")
    private String mimeExtension;

    /**
     * Wrapper types here and on the numeric fields keep an absent key as null, which a primitive
     * would turn into false or zero.
     */
    @SerializedName("hidden")
    private Boolean hidden;

    @SerializedName("size")
    private Long size;

    @SerializedName("starred")
    private Boolean starred;

    @SerializedName("status")
    private String status;

    @SerializedName("user_meta")
    private String userMeta;

    @SerializedName("upload_id")
    private String uploadId;

    @SerializedName("parent_file_id")
    private String parentFileId;

    @SerializedName("crc64_hash")
    private String crc64Hash;

    @SerializedName("content_hash")
    private String contentHash;

    @SerializedName("content_hash_name")
    private String contentHashName;

    @SerializedName("download_url")
    private String downloadUrl;

    @SerializedName("url")
    private String url;

    @SerializedName("thumbnail")
    private String thumbnail;

    @SerializedName("category")
    private String category;

    @SerializedName("encrypt_mode")
    private String encryptMode;

    /**
     * Gson fills an Object-typed map with nested maps, lists, strings, booleans and, by default,
     * Double for every JSON number.
     */
    @SerializedName("image_media_metadata")
    private Map<String, Object> imageMediaMetadata;

    @SerializedName("punish_flag")
    private Integer punishFlag;

    /**
     * Gson matches the key exactly as spelled in this annotation, not the field name, so renaming
     * the field leaves the JSON key unchanged.
     */
    @SerializedName("meta_name_puish_flag")
    private Integer metaNamePunishFlag;

    @SerializedName("meta_name_investigation_status")
    private Integer metaNameInvestigationStatus;

    @SerializedName("creator_type")
    private String creatorType;

    @SerializedName("creator_id")
    private String creatorId;

    @SerializedName("creator_name")
    private String creatorName;

    @SerializedName("last_modifier_type")
    private String lastModifierType;

    @SerializedName("last_modifier_id")
    private String lastModifierId;

    @SerializedName("last_modifier_name")
    private String lastModifierName;

    @SerializedName("user_tags")
    private Map<String, Object> userTags;

    @SerializedName("local_modified_at")
    private String localModifiedAt;

    @SerializedName("revision_id")
    private String revisionId;

    @SerializedName("revision_version")
    private String revisionVersion;

    @SerializedName("channel")
    private String channel;
}

/*
 * Gson-mapped data for one numbered part with its upload URLs and content type.
 */
package io.github.zennoro.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class PartInfoItem {

    @SerializedName("part_number")
    private Integer partNumber;

    @SerializedName("upload_url")
    private String uploadUrl;

    @SerializedName("internal_upload_url")
    private String internalUploadUrl;

    @SerializedName("content_type")
    private String contentType;

    /**
     * Typed as Map<String, Object> so any JSON object shape fits; Gson fills nested numbers as
     * Double by default.
     */
    @SerializedName("signature_info")
    private Map<String, Object> signatureInfo;

}

package io.github.zennoro.model;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A download URL for one file, filled in by Gson from snake_case keys.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class GetDownloadUrlResponse {

    @SerializedName("url")
    private String url;

    /**
     * When the URL stops working, kept as the raw string.
     */
    @SerializedName("expiration")
    private String expiration;

    /**
     * Boxed, so a missing size stays null instead of reading as 0; the tests expect 5.
     */
    @SerializedName("size")
    private Long size;

}

package io.github.zennoro.model;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The token endpoint's answer. The access token goes after "Bearer " in the Authorization header;
 * the refresh token is the one to send next time.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class GetAccessTokenResponse {

    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("refresh_token")
    private String refreshToken;

    /**
     * Lifetime of the access token, in seconds.
     */
    @SerializedName("expires_in")
    private Integer expiresIn;

    /**
     * The tests expect "Bearer", but the header is built from a fixed "Bearer " prefix, not from
     * this field.
     */
    @SerializedName("token_type")
    private String tokenType;

    @SerializedName("user_id")
    private String userId;

    /**
     * The drive that later calls use; it must match the user's default drive.
     */
    @SerializedName("default_drive_id")
    private String defaultDriveId;

}

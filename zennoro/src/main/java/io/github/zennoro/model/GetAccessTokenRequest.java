/*
 * Carries the token request body, with each field written under its snake_case key.
 */
package io.github.zennoro.model;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor(force = true)
@AllArgsConstructor
public class GetAccessTokenRequest {

    /**
     * Gson skips null fields by default, so unset values are left out of the JSON.
     */
    @SerializedName("refresh_token")
    private String refreshToken;
    @SerializedName("api_id")
    private String apiId;
    @SerializedName("grant_type")
    private String grantType;
    
}

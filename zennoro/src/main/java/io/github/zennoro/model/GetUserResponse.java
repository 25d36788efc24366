/*
 * Carries the user endpoint's answer; its default drive ID is the drive that the example passes to
 * every file call, and the tests expect it to match the token's.
 */
package io.github.zennoro.model;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The signed-in user, filled in by Gson from snake_case keys.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class GetUserResponse {

    @SerializedName("user_id")
    private String userId;

    @SerializedName("user_name")
    private String userName;

    @SerializedName("nick_name")
    private String nickName;

    @SerializedName("default_drive_id")
    private String defaultDriveId;

}

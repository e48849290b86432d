/*
 * A read-only source of the current user's information as a UserInfo.
 */
package app.userinfo

interface UserInfoProvider {

    fun getUserInfo(): UserInfo
}

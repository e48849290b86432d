/*
 * A UserInfoProvider whose stored user information can also be replaced.
 */
package app.userinfo

interface MutableUserInfoProvider : UserInfoProvider {

    fun setUserInfo(userInfo: UserInfo)
}

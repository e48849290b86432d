package app.userinfo

/**
 * A basic implementation of [UserInfoProvider] that keeps the last set [UserInfo] in memory.
 */
class UserInfoStore : MutableUserInfoProvider {

    /**
     * Starts as an all-null UserInfo, so getUserInfo never returns null.
     */
    private var userInfo = UserInfo()

    override fun getUserInfo() = userInfo

    override fun setUserInfo(userInfo: UserInfo) {
        this.userInfo = userInfo
    }
}

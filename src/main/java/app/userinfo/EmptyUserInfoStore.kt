package app.userinfo

/**
 * Special implementation of [UserInfoProvider] that always returns a default instance of [UserInfo].
 * Calls to [setUserInfo] are ignored.
 */
internal class EmptyUserInfoStore : MutableUserInfoProvider {

    /**
     * A fresh default instance on each call; nothing that was set is kept.
     */
    override fun getUserInfo() = UserInfo()

    override fun setUserInfo(userInfo: UserInfo) {}
}

package app.userinfo

/**
 * [UserInfo] is a wrapper of all the user's information.
 */
data class UserInfo(
    val id: String? = null,
    val name: String? = null,
    val email: String? = null,
    val extraInfo: Map<String, Any> = emptyMap()
)

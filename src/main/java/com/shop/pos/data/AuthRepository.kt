package com.shop.pos.data

import android.database.sqlite.SQLiteConstraintException
import com.shop.pos.data.db.PosDatabase
import com.shop.pos.data.entity.UserEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

/**
 * Sellers and the logged-in session.
 *
 * Two jobs:
 * 1. **Authentication** — check a password against its stored hash, and remember who is in.
 * 2. **User management** — adding and editing sellers; callers never touch hashing or SQL and
 *    only deal in [UserEntity] values and the strings this returns.
 */
class AuthRepository(
    private val database: PosDatabase,
    private val session: SessionStore,
    private val cart: CartRepository
) {

    private val users get() = database.users()

    fun observeSellers(): Flow<List<UserEntity>> = users.observeSellers()

    /** Who is logged in, resolved fresh from the database every time. */
    suspend fun currentUser(): UserEntity? {
        val id = session.userId() ?: return null
        val user = users.findById(id)
        if (user == null || !user.active) {
            // The account is gone or disabled; drop the session.
            session.clear()
            return null
        }
        return user
    }

    /** Reload a seller by id (null if they're not a seller). */
    suspend fun findSeller(id: Long): UserEntity? =
        users.findById(id)?.takeIf { it.role == "SELLER" }

    suspend fun login(username: String, password: String): LoginResult {
        val user = users.findByUsername(username.trim().lowercase()) ?: return LoginResult.Invalid

        // The password is checked before the active flag, so a wrong password on a disabled
        // account still returns Invalid; Disabled is reported only to someone who knows the
        // password.
        val ok = withContext(Dispatchers.Default) { PasswordHasher.verify(password, user.passwordHash) }
        if (!ok) return LoginResult.Invalid
        if (!user.active) return LoginResult.Disabled

        // The session is set only after the password and active checks pass.
        session.setUserId(user.id)
        cart.clear() // start the new session with an empty cart
        return LoginResult.Success(user)
    }

    /**
     * Changes a user's password. Returns null on success, or a sentence
     * explaining what was wrong.
     */
    suspend fun changePassword(userId: Long, newPassword: String, confirm: String): String? {
        if (newPassword.length < 4) return "Use at least 4 characters."
        if (newPassword.length > 200) return "That password is too long."
        if (newPassword != confirm) return "The passwords do not match."

        val user = users.findById(userId) ?: return "Log in again."

        // Reject a new password equal to the current one.
        val unchanged = withContext(Dispatchers.Default) {
            PasswordHasher.verify(newPassword, user.passwordHash)
        }
        if (unchanged) return "Choose a different password."

        val hash = withContext(Dispatchers.Default) { PasswordHasher.hash(newPassword) }
        // A successful change also clears mustChangePassword.
        users.update(user.copy(passwordHash = hash, mustChangePassword = false))
        return null
    }

    // --- seller management -----------------------------------------------------------------
    //
    // Callers talk in names and passwords; hashing and SQL are handled here.

    /**
     * Add a seller ([id] null) or edit one ([id] set). Returns null on success, or a sentence
     * to show the owner. [password] is null when editing and you want to keep the current one.
     */
    suspend fun saveSeller(
        id: Long?,
        displayName: String,
        usernameRaw: String,
        password: String?,
        active: Boolean
    ): String? {
        val name = displayName.trim()
        if (name.isEmpty()) return "Enter a display name."
        if (name.length > 80) return "Display name is too long."

        // Lowercased before matching, so " Ana.B " is stored as "ana.b" and uppercase input passes
        // the rule.
        val username = usernameRaw.trim().lowercase()
        if (!username.matches(USERNAME_RULE)) {
            return "Use 3 to 32 letters, digits, dots, underscores, or hyphens."
        }

        // An empty field counts as no password, so editing with a blank field keeps the current
        // hash.
        val newPassword = password?.ifEmpty { null }
        if (newPassword != null && newPassword.length < 4) return "Use at least 4 characters."
        if (newPassword != null && newPassword.length > 200) return "That password is too long."
        // This guarantees newPassword is non-null when adding, which the !! in the insert relies
        // on.
        if (id == null && newPassword == null) return "Enter a password."

        // Check up front so a taken username gets a clear sentence.
        if (users.usernameTaken(username, id ?: -1L) > 0) return "That username is already in use."

        // The taken-username check and this write are not atomic, so another save in between can
        // still break the unique index; the catch below gives that case the same sentence.
        try {
            if (id == null) {
                users.insert(
                    UserEntity(
                        username = username,
                        passwordHash = withContext(Dispatchers.Default) { PasswordHasher.hash(newPassword!!) },
                        displayName = name,
                        role = "SELLER",
                        active = active,
                        mustChangePassword = false
                    )
                )
            } else {
                val existing = users.findById(id) ?: return "Seller not found."
                // Only SELLER rows may be changed here; other roles are refused even with a valid
                // id.
                if (existing.role != "SELLER") return "That account cannot be edited here."

                users.update(
                    existing.copy(
                        displayName = name,
                        username = username,
                        active = active,
                        passwordHash = newPassword
                            ?.let { withContext(Dispatchers.Default) { PasswordHasher.hash(it) } }
                            ?: existing.passwordHash
                    )
                )
            }
        } catch (e: SQLiteConstraintException) {
            // The unique index can still reject the username; report it politely.
            return "That username is already in use."
        }
        return null
    }

    /** Turn a seller off (or back on). A disabled seller can't log in. */
    suspend fun setSellerActive(id: Long, active: Boolean): String? {
        val user = users.findById(id) ?: return "Seller not found."
        if (user.role != "SELLER") return "That account cannot be changed."
        // Disabling a logged-in seller ends their session on the next currentUser() call.
        users.update(user.copy(active = active))
        return null
    }

    fun logout() {
        session.clear()
        cart.clear()
    }

    companion object {
        /**
         * matches() tests the whole string, so the length must be 3 to 32 with no other
         * characters.
         */
        private val USERNAME_RULE = Regex("[a-z0-9._-]{3,32}")
    }
}

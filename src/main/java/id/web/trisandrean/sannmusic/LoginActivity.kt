/*
 * Serves as the sign-in screen: when TokenStore already holds a token it goes straight to
 * MainActivity, otherwise it shows the form with the last saved server address filled in. signIn
 * checks the three fields, marks the button busy and calls ApiClient.login. On success it stores
 * server, token and username through TokenStore and opens the main screen; on failure it restores
 * the button and shows the error text.
 */
package id.web.trisandrean.sannmusic

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import id.web.trisandrean.sannmusic.data.ApiClient
import id.web.trisandrean.sannmusic.data.TokenStore
import id.web.trisandrean.sannmusic.databinding.ActivityLoginBinding
import id.web.trisandrean.sannmusic.util.applyEdgeToEdge
import id.web.trisandrean.sannmusic.util.padForSystemBars

/** Sign-in screen (launcher). A stored token skips it and opens the main shell. */
class LoginActivity : AppCompatActivity() {

    private lateinit var binding: ActivityLoginBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returning before binding is set leaves it uninitialised; that works only because no
        // listener is attached on this path and openMain finishes the activity.
        if (TokenStore.token(this) != null) { openMain(); return }
        applyEdgeToEdge()
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.root.padForSystemBars(top = true, bottom = true, imeBottom = true)

        binding.serverUrl.setText(TokenStore.server(this))
        binding.signIn.setOnClickListener { signIn() }
    }

    private fun signIn() {
        val server = binding.serverUrl.text.toString().trim()
        val username = binding.username.text.toString().trim()
        // Server and username are trimmed, but the password is sent exactly as typed, spaces
        // included.
        val password = binding.password.text.toString()
        // An empty field is pointed out and nothing is sent.
        val missing = listOf(binding.serverUrl to server, binding.username to username, binding.password to password)
            .firstOrNull { it.second.isEmpty() }
        if (missing != null) {
            showError(getString(R.string.login_failed))
            missing.first.requestFocus()
            return
        }
        setSigningIn(true)
        ApiClient.login(server, username, password, object : ApiClient.Callback<ApiClient.LoginResult> {
            override fun onSuccess(value: ApiClient.LoginResult) {
                TokenStore.save(this@LoginActivity, server, value.token, value.username)
                openMain()
            }

            override fun onError(error: Exception) {
                setSigningIn(false)
                // A null or blank exception message falls back to the generic login_failed string.
                showError(error.message?.takeIf { it.isNotBlank() } ?: getString(R.string.login_failed))
            }
        })
    }

    private fun setSigningIn(busy: Boolean) {
        binding.signIn.isEnabled = !busy
        binding.signIn.setText(if (busy) R.string.signing_in else R.string.connect)
        // A new attempt hides the previous error; only showError makes it visible again.
        if (busy) binding.error.visibility = View.GONE
    }

    private fun showError(message: String) {
        binding.error.text = message
        binding.error.visibility = View.VISIBLE
    }

    private fun openMain() {
        startActivity(Intent(this, MainActivity::class.java))
        // finish drops this screen from the back stack, so Back from MainActivity does not return
        // to the form.
        finish()
    }
}

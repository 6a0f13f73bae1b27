package app.binding;

import android.widget.TextView;

import androidx.annotation.NonNull;

import java.io.IOException;

import app.dialog.TextRunnable;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Result of an HTTP text request (the addresses of the network panel): the body text goes into the
 * TextView; a failed request shows TextRunnable's failure text of kind (3 IPv4, 4 IPv6).
 */
public final class TextResultCallback implements Callback {
    public final TextView textView;
    public final int kind;

    public TextResultCallback(TextView textView, int kind) {
        this.textView = textView;
        this.kind = kind;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        textView.post(new TextRunnable(textView, kind));
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful() || body == null) {
                textView.post(new TextRunnable(textView, kind));
                return;
            }
            final String text = body.string().trim();
            textView.post(() -> textView.setText(text));
        }
    }
}

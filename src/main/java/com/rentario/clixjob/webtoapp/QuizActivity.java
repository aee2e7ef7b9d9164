/*
 * Each non-empty answer is compared as text with the stored sum. A match posts the session's user
 * id to the quiz address and shows the server's message. Every checked answer, right or wrong, is
 * followed by a fresh question.
 */
package com.rentario.clixjob.webtoapp;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rentario.clixjob.webtoapp.helper.ApiRequest;
import com.rentario.clixjob.webtoapp.helper.Constant;
import com.rentario.clixjob.webtoapp.helper.SessionManager;

import java.util.Random;

/** Asks sums made on the device; each right answer earns the quiz reward on the server. */
public class QuizActivity extends Activity {

    private final Random random = new Random();
    private TextView question;
    /**
     * Holds the sum for the question on screen; nextQuestion sets both together, so they always
     * match.
     */
    private int expected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);
        question = findViewById(R.id.question);
        EditText answer = findViewById(R.id.answer);
        // This must come after question is assigned, because nextQuestion writes to it.
        nextQuestion();

        findViewById(R.id.submit).setOnClickListener(v -> {
            String text = answer.getText().toString().trim();
            if (text.isEmpty()) {
                Toast.makeText(this, "Please enter an answer", Toast.LENGTH_SHORT).show();
                return;
            }
            answer.setText("");
            // The comparison is on strings, so an answer such as 064 or +64 counts as wrong even
            // though its value is right.
            if (!text.equals(String.valueOf(expected))) {
                Toast.makeText(this, "Wrong answer, try this one", Toast.LENGTH_SHORT).show();
            } else {
                ApiRequest.post(this, Constant.QuizAdd_Url,
                        json -> Toast.makeText(this, json.getString("message"), Toast.LENGTH_SHORT).show(),
                        "user_id", new SessionManager(this).getUserId());
            }
            // This runs after both branches, so a wrong answer cannot be retried, and the server's
            // reply to a right answer arrives after the new question is already shown.
            nextQuestion();
        });
    }

    private void nextQuestion() {
        // Each operand is 1 to 50, so sums range from 2 to 100; for example, 23 and 41 give
        // expected 64 and the text 23 + 41 = ?.
        int a = random.nextInt(50) + 1;
        int b = random.nextInt(50) + 1;
        expected = a + b;
        question.setText(a + " + " + b + " = ?");
    }
}

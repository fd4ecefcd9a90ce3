package app.dialog;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import app.account.ui.BaseFragment;
import app.main.LayoutIds;
import app.main.ViewIds;
import ui.UiUtils;
import util.ExpressionUtils;
import util.TextValidator;

/**
 * Calculator screen that evaluates the entered expression while it is
 * typed. Text sizes are larger when the device runs in tablet mode.
 */
public class CalculatorFragment extends BaseFragment {

    /**
     * LinearLayout used to host the keypad buttons.
     */
    private LinearLayout keypadLayout;

    /**
     * TextView used to display the expression input by the user.
     */
    private TextView inputView;

    /**
     * TextView used to display the real-time evaluation result.
     */
    private TextView resultView;

    /**
     * OnExpressionListener used to deliver the entered expression.
     */
    private OnExpressionListener listener;

    /**
     * Sets the listener used to receive the calculator expression.
     *
     * @param listener the OnExpressionListener implementation
     */
    public void setListener(OnExpressionListener listener) {
        // Replaces any earlier listener; a null value makes the equals key deliver nothing.
        this.listener = listener;
    }

    /**
     * Returns a unique identifier representing this dialog section.
     *
     * @return section identifier
     */
    @Override
    public int getPageId() { return 5; }

    /**
     * Called when the device configuration changes. Text sizes are
     * updated to reflect the new screen size.
     *
     * @param config the new device configuration
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        // Recomputes key and field text sizes because a configuration change can switch the tablet
        // and phone size sets.
        super.onConfigurationChanged(config);
        updateTextSizes();
    }

    /**
     * Called when the fragment is created. No special initialization is
     * required here.
     *
     * @param savedInstance existing state information, if any
     */
    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
    }

    /**
     * Creates the view hierarchy for the calculator.
     *
     * @param inflater inflater used to load the calculator layout
     * @param container optional parent container
     * @param savedInstance previously saved state, if any
     * @return the root view of the calculator
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstance) {
        // Inflated with attachToRoot false so the fragment manager adds the root view itself.
        View view = inflater.inflate(LayoutIds.calculator, container, false);
        keypadLayout = view.findViewById(ViewIds.keypad);

        // Background styling.
        View background = view.findViewById(ViewIds.background);
        // Falls back to white when the color string cannot be parsed.
        background.setBackgroundColor(UiUtils.parseColorOr("#f0f0f0", Color.WHITE));

        // Input field.
        inputView = view.findViewById(ViewIds.inputView);
        inputView.setTypeface(inputView.getTypeface(), Typeface.BOLD);
        inputView.setTextColor(Color.BLACK);
        inputView.setText("");
        // Layout direction only exists from API 17; on older devices the fields keep the default
        // direction.
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Forced left-to-right so expressions read the same way under right-to-left interface
            // languages.
            inputView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        // Result view.
        resultView = view.findViewById(ViewIds.resultView);
        resultView.setTextColor(Color.GRAY);
        resultView.setText("");
        if (sdk >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            resultView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        // Other styling.
        applyDividerBackground();
        View separator = view.findViewById(ViewIds.separator);
        separator.setBackgroundColor(UiUtils.parseColorOr("#d5d5d5", Color.WHITE));

        // Bind keys.
        bindDigitButton(ViewIds.digit1);
        bindDigitButton(ViewIds.digit2);
        bindDigitButton(ViewIds.digit3);
        bindDigitButton(ViewIds.digit4);
        bindDigitButton(ViewIds.digit5);
        bindDigitButton(ViewIds.digit6);
        bindDigitButton(ViewIds.digit7);
        bindDigitButton(ViewIds.digit8);
        bindDigitButton(ViewIds.digit9);
        bindDigitButton(ViewIds.digit0);
        // Operators are shown as typographic symbols (multiplication, division and minus signs),
        // so ExpressionUtils must recognise these characters rather than '*', '/' and '-'.
        bindOperatorButton(ViewIds.multiplyButton, "\u00d7");
        bindOperatorButton(ViewIds.divideButton, "\u00f7");
        bindOperatorButton(ViewIds.plusButton, "+");
        bindOperatorButton(ViewIds.minusButton, "\u2212");
        Button decimal = view.findViewById(ViewIds.decimalButton);
        decimal.setOnClickListener(new View.OnClickListener() {
            /**
             * Handles a decimal point button press.
             *
             * @param v the button that triggered the event
             */
            @Override
            public void onClick(View v) {
                String input = getInputText();
                // One decimal point is allowed in each number: the part after the last operator.
                if (!input.replaceAll(".*[\u00d7\u00f7+\u2212]", "").contains(".")) {
                    input += ".";
                    inputView.setText(input);
                    updateResult();
                }
            }
        });
        Button clear = view.findViewById(ViewIds.clearButton);
        clear.setOnClickListener(new View.OnClickListener() {
            /**
             * Clears both the input and result fields.
             *
             * @param v the button that triggered the event
             */
            public void onClick(View v) {
                // updateResult is not called here since both fields are emptied directly.
                inputView.setText("");
                resultView.setText("");
            }
        });
        ImageButton backspace = view.findViewById(ViewIds.backspaceButton);
        backspace.setOnClickListener(new View.OnClickListener() {
            /**
             * Removes the last character from the input field.
             *
             * @param v the button that triggered the event
             */
            public void onClick(View v) {
                String input = getInputText();
                if (TextValidator.isNotEmpty(input)) {
                    int length = input.length();
                    // Removes one char; at least one exists because the empty case is skipped.
                    input = input.substring(0, length - 1);
                    inputView.setText(input);
                    updateResult();
                }
            }
        });
        Button equals = view.findViewById(ViewIds.equalsButton);
        equals.setOnClickListener(new View.OnClickListener() {
            /**
             * Delivers the expression and moves the result into the
             * input field.
             *
             * @param v the button that triggered the event
             */
            public void onClick(View v) {
                // The listener receives the expression before it is replaced by its result.
                evaluateInput();
                String result = resultView.getText().toString();
                // When the expression has no result, the input stays unchanged so the user can
                // correct it.
                if (TextValidator.isNotEmpty(result)) {
                    inputView.setText(result);
                    resultView.setText("");
                }
            }
        });
        // Sizes are set after all views exist; setTextSizeById looks them up inside keypadLayout.
        updateTextSizes();
        updateResult();
        return view;
    }

    /**
     * Sets the text size of the view with the specified identifier.
     *
     * @param id resource identifier of the target text view
     * @param textSize text size in sp
     */
    private void setTextSizeById(int id, int textSize) {
        // Only views inside keypadLayout are found; ids outside it are skipped by the null check.
        TextView textView = keypadLayout.findViewById(id);
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
    }

    /**
     * Updates text sizes for all calculator keys and result fields
     * according to the device form factor. Larger font sizes are
     * used when the device is running in tablet mode.
     */
    private void updateTextSizes() {
        boolean tablet = isTablet();
        // Tablet sizes: input 40sp, result and keys 30sp; phone sizes: input 30sp, result and keys
        // 20sp.
        int inputSize = tablet ? 40 : 30;
        setTextSizeById(ViewIds.inputView, inputSize);
        int resultSize = isTablet() ? 30 : 20;
        setTextSizeById(ViewIds.resultView, resultSize);
        int keySize = isTablet() ? 30 : 20;
        setTextSizeById(ViewIds.digit1, keySize);
        setTextSizeById(ViewIds.digit2, keySize);
        setTextSizeById(ViewIds.digit3, keySize);
        setTextSizeById(ViewIds.digit4, keySize);
        setTextSizeById(ViewIds.digit5, keySize);
        setTextSizeById(ViewIds.digit6, keySize);
        setTextSizeById(ViewIds.digit7, keySize);
        setTextSizeById(ViewIds.digit8, keySize);
        setTextSizeById(ViewIds.digit9, keySize);
        setTextSizeById(ViewIds.digit0, keySize);
        setTextSizeById(ViewIds.multiplyButton, keySize);
        setTextSizeById(ViewIds.divideButton, keySize);
        setTextSizeById(ViewIds.plusButton, keySize);
        setTextSizeById(ViewIds.minusButton, keySize);
        setTextSizeById(ViewIds.clearButton, keySize);
        setTextSizeById(ViewIds.equalsButton, keySize);
        setTextSizeById(ViewIds.decimalButton, keySize);
    }

    /**
     * Binds a numeric keypad button to insert its digit into the input.
     *
     * @param id resource identifier of the digit button
     */
    private void bindDigitButton(int id) {
        // Each digit button needs a String tag holding its digit; the cast in onClick fails on any
        // other tag type.
        Button button = keypadLayout.findViewById(id);
        button.setOnClickListener(new View.OnClickListener() {
            /**
             * Appends the digit stored in the button tag
             * to the input field.
             *
             * @param v the button that triggered the event
             */
            @Override
            public void onClick(View v) {
                String digit = (String)v.getTag();
                String input = getInputText() + digit;
                inputView.setText(input);
                updateResult();
            }
        });
    }

    /**
     * Binds an operator button to append its symbol to the input
     * expression. Ensures operators are not duplicated incorrectly.
     *
     * @param id resource identifier of the operator button
     * @param symbol display symbol for this operator
     */
    private void bindOperatorButton(int id, String symbol) {
        Button button = keypadLayout.findViewById(id);
        // The label set here is what onClick appends, so the shown symbol and the appended
        // character always match.
        button.setText(symbol);
        button.setOnClickListener(new View.OnClickListener() {
            /**
             * Appends an operator symbol to the expression, avoiding
             * duplicate operators when possible.
             *
             * @param v the button that triggered the event
             */
            public void onClick(View v) {
                Button tap = (Button)v;
                String input = getInputText();
                String symbol = tap.getText().toString();
                if (TextValidator.isNotEmpty(input)) {
                    // Get the last character of the current input.
                    int length = input.length();
                    // Last character of the input, used to block two operators in a row.
                    String lastChar = input.substring(length - 1);

                    // Avoid adding duplicate operators unless the last character is numeric.
                    if (!ExpressionUtils.endsWithOperator(input)) {
                        input += symbol;
                    } else if (ExpressionUtils.isOperator(symbol) && !ExpressionUtils.isOperator(lastChar)) {
                        input += symbol;
                    }
                } else if (ExpressionUtils.isOperator(symbol)) {
                    input = symbol;
                }
                // The result is not refreshed here; a trailing operator would be stripped by
                // updateResult anyway.
                inputView.setText(input);
            }
        });
    }

    /**
     * Sends the current input expression to the listener.
     */
    private void evaluateInput() {
        String input = getInputText();
        if (TextValidator.isNotEmpty(input)) {
            // Empty input and a missing listener both deliver nothing.
            if (listener != null) {
                listener.onExpression(input);
            }
        }
    }

    /**
     * Updates the real-time evaluation result displayed to the user.
     * If the expression is not yet valid, the result field is cleared.
     */
    private void updateResult() {
        String input = getInputText();
        if (ExpressionUtils.isValidExpression(input)) {
            // Ignore trailing operators while updating the result.
            if (ExpressionUtils.endsWithOperator(input)) {
                int length = input.length();
                input = input.substring(0, length - 1);
            }
            // An input consisting of just one operator becomes empty after stripping and is not
            // evaluated.
            if (TextValidator.isNotEmpty(input)) {
                try {
                    double result = ExpressionUtils.evaluate(input);
                    // Up to eight decimal places without trailing zeros, for example 1/3 shows as
                    // 0.33333333 and 2.50 as 2.5.
                    // Formatted with "." whatever the locale, so the input can take the result.
                    String text = new DecimalFormat("#0.########",
                            DecimalFormatSymbols.getInstance(Locale.ROOT)).format(result);
                    resultView.setText(text);
                } catch (Exception ex) {
                    // A failed evaluation, such as a division by zero, clears the result.
                    resultView.setText("");
                }
            }
        } else {
            // An invalid expression clears the result, as a failed evaluation does.
            resultView.setText("");
        }
    }

    /**
     * Retrieves the current input text from the input field
     * as a string.
     *
     * @return the input string
     */
    private String getInputText() {
        return inputView.getText().toString();
    }

    /**
     * Applies the background to the keypad divider.
     */
    private void applyDividerBackground() {
        View divider = keypadLayout.findViewById(ViewIds.keypadDivider);
        if (divider != null) {
            String startColor = "#b0b0b0";
            String endColor = "#d5d5d5";
            UiUtils.applyBackground(divider, UiUtils.createDrawable(startColor, endColor));
        }
    }

    /**
     * Returns a new instance of the calculator fragment.
     *
     * @return a new CalculatorFragment instance
     */
    public static CalculatorFragment newInstance() {
        return new CalculatorFragment();
    }

    public interface OnExpressionListener {
        /**
         * Called with the current expression when the equals key is pressed.
         *
         * @param expression the entered expression string
         */
        void onExpression(String expression);
    }
}

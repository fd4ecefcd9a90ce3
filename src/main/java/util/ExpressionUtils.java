package util;

import java.util.ArrayList;
import java.util.List;

/**
 * The calculator's arithmetic: expressions of decimal numbers joined by × ÷ + −, computed with
 * the usual precedence (× and ÷ before + and −). A leading − (or the "-" of a negative result
 * moved into the input) makes the first number negative.
 */
public final class ExpressionUtils {

    /**
     * The four operators as single characters: multiplication sign, division sign, plus, and the
     * minus sign U+2212 (not the hyphen).
     */
    private static final String OPERATORS = "\u00d7\u00f7+\u2212";

    private ExpressionUtils() {
    }

    public static boolean isOperator(String symbol) {
        // Only one-character strings count, so "+-" and the empty string are not operators.
        return symbol != null && symbol.length() == 1 && OPERATORS.contains(symbol);
    }

    public static boolean endsWithOperator(String input) {
        return TextValidator.isNotEmpty(input) && isOperator(input.substring(input.length() - 1));
    }

    /**
     * Returns whether the input is numbers joined by single operators, where each number has at
     * most one decimal point; it may end with an operator, which is left out when it is computed.
     */
    public static boolean isValidExpression(String input) {
        if (TextValidator.isEmpty(input)) {
            return false;
        }
        // One trailing operator is dropped before checking, so "3+" is valid while it is being
        // typed; "3++" is not.
        List<String> tokens = tokenize(endsWithOperator(input) ? input.substring(0, input.length() - 1) : input);
        if (tokens == null || tokens.isEmpty()) {
            return false;
        }
        for (int i = 0; i < tokens.size(); i++) {
            boolean operator = isOperator(tokens.get(i));
            // Numbers must sit at even positions and operators at odd ones, as in "2×3": number,
            // operator, number.
            if (operator == (i % 2 == 0)) {
                return false;
            }
        }
        // An odd count means the expression starts and ends with a number.
        return tokens.size() % 2 == 1;
    }

    /**
     * Computes a valid expression.
     *
     * @throws IllegalArgumentException when the expression is not valid
     * @throws ArithmeticException on a division by zero
     */
    public static double evaluate(String input) {
        // Unlike isValidExpression, a trailing operator is rejected here.
        if (!isValidExpression(input) || endsWithOperator(input)) {
            throw new IllegalArgumentException("Invalid expression: " + input);
        }
        List<String> tokens = tokenize(input);
        List<Double> terms = new ArrayList<>();
        List<String> signs = new ArrayList<>();
        double value = Double.parseDouble(tokens.get(0));
        // × and ÷ fold into the running term at once, while + and − close it: "2+3×4" gives the
        // terms 2 and 12, so the result is 14.
        for (int i = 1; i < tokens.size(); i += 2) {
            String operator = tokens.get(i);
            double number = Double.parseDouble(tokens.get(i + 1));
            if (operator.equals("\u00d7")) {
                value *= number;
            } else if (operator.equals("\u00f7")) {
                // Only a zero divisor throws; results that overflow to infinity are returned as
                // they are.
                if (number == 0) {
                    throw new ArithmeticException("Division by zero");
                }
                value /= number;
            } else {
                terms.add(value);
                signs.add(operator);
                value = number;
            }
        }
        terms.add(value);
        double result = terms.get(0);
        for (int i = 0; i < signs.size(); i++) {
            // Terms are added or subtracted from left to right: "10−2−3" is (10−2)−3 = 5.
            result = signs.get(i).equals("+") ? result + terms.get(i + 1) : result - terms.get(i + 1);
        }
        return result;
    }

    /**
     * Splits the input into numbers and operators; returns null when it holds anything else or a
     * number with two decimal points.
     */
    private static List<String> tokenize(String input) {
        List<String> tokens = new ArrayList<>();
        StringBuilder number = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (Character.isDigit(c) || c == '.') {
                // A second dot in one number rejects the whole input, as in "1.2.3".
                if (c == '.' && number.indexOf(".") >= 0) {
                    return null;
                }
                number.append(c);
            } else if (i == 0 && (c == '\u2212' || c == '-')) {
                number.append('-');
            } else if (isOperator(String.valueOf(c))) {
                // An operator needs a finished number before it, so "×3", "−×3" and ".+1" all give
                // null.
                if (number.length() == 0 || number.toString().equals("-") || number.toString().equals(".")) {
                    return null;
                }
                tokens.add(number.toString());
                number.setLength(0);
                tokens.add(String.valueOf(c));
            } else {
                // A space or any other character rejects the whole input.
                return null;
            }
        }
        if (number.length() > 0) {
            if (number.toString().equals("-") || number.toString().equals(".")) {
                return null;
            }
            tokens.add(number.toString());
        }
        return tokens;
    }
}

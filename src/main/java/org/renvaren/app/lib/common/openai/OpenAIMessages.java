/*
 * Turns a provider-neutral AIMessageList into a list of OpenAIMessage objects, copying each role
 * and content in iteration order.
 */
package org.renvaren.app.lib.common.openai;

import ai.AIMessage;
import ai.AIMessageList;

import java.util.ArrayList;

public class OpenAIMessages extends ArrayList<OpenAIMessage> {
    public OpenAIMessages(AIMessageList messages) {
        for (AIMessage message : messages) {
            add(message.getRole(), message.getContent());
        }

    }

    public void add(String role, String content) {
        add(new OpenAIMessage(role, content));
    }

}

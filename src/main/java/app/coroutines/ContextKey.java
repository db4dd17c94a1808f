/*
 * Element type that ContextFolder expects to find under ElementKey, with DEFAULT_LEVEL set to 0.
 */
package app.coroutines;

public interface ContextKey extends ContextElement {
    int DEFAULT_LEVEL = 0;
}

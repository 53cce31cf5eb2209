package com.myscript.iink;

/**
 * Stand-in for the MyScript iink SDK (not served; needs a licence): only the members the project
 * calls. Engine.create refuses every certificate, so nothing past it runs here.
 */
public class ContentBlock {
}

package com.myscript.iink;

/**
 * Stand-in for the MyScript iink SDK (not served; needs a licence): only the members the project
 * calls. Engine.create refuses every certificate, so nothing past it runs here.
 */
public class Engine {

    private Engine() {
    }

    public static Engine create(byte[] certificate) {
        throw new IllegalArgumentException("invalid certificate");
    }

    public ContentPackage createPackage(java.io.File file) throws java.io.IOException {
        return new ContentPackage();
    }

    public ParameterSet createParameterSet() {
        return new ParameterSet();
    }

    public Renderer createRenderer(float dpiX, float dpiY, IRenderTarget target) {
        return new Renderer();
    }

    public Editor createEditor(Renderer renderer) {
        return new Editor(this);
    }
}

// Device stand-in: the phone's GPU. GL calls draw nothing; shaders compile and ids are distinct.
package com.dradario.device;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

/** GL20 and GL10 proxies that do nothing, except what libGDX reads back to go on working. */
final class StandInGL implements InvocationHandler {
    private int lastId;

    static GL20 gl20() {
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class}, new StandInGL());
    }

    static GL10 gl10() {
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, new StandInGL());
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
        if (method.getDeclaringClass() == Object.class) {
            return method.getName().equals("equals") ? proxy == args[0] : method.invoke(this, args);
        }
        String name = method.getName();
        boolean generates = name.startsWith("glGen") || name.startsWith("glCreate");
        // Every parameter asked this way reads 1, not only compile or link status, so a log length
        // or attribute count is 1 too; a real GL answers each parameter.
        if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
            IntBuffer status = (IntBuffer) args[2];
            status.put(status.position(), 1);
        } else if (generates && args != null && args.length == 2 && args[1] instanceof IntBuffer) {
            IntBuffer ids = (IntBuffer) args[1];
            for (int i = 0; i < (Integer) args[0]; i++) ids.put(ids.position() + i, ++lastId);
        }
        Class<?> type = method.getReturnType();
        if (type == int.class) return generates ? ++lastId : 0;
        if (type == boolean.class) return false;
        if (type == String.class) return "";
        return null;
    }
}

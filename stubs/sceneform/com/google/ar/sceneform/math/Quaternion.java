// Stand-in for com.google.ar.sceneform.math.Quaternion (Sceneform, not served): a rotation as a
// unit quaternion, with the constructions and interpolation the app's AR models use.
package com.google.ar.sceneform.math;

/**
 * A rotation held as x, y, z, w, with w starting at 1 so that a new instance is the identity. It
 * offers builders from an axis and angle or from a look direction, the quaternion product,
 * normalization (a zero length gives the identity) and slerp.
 */
public class Quaternion {
    public float x;
    public float y;
    public float z;
    public float w = 1f;

    public Quaternion() {
    }

    public Quaternion(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    public static Quaternion identity() {
        return new Quaternion();
    }

    /** A rotation of degrees about axis. */
    public static Quaternion axisAngle(Vector3 axis, float degrees) {
        Vector3 n = axis.normalized();
        double half = Math.toRadians(degrees) / 2.0;
        float s = (float) Math.sin(half);
        return new Quaternion(n.x * s, n.y * s, n.z * s, (float) Math.cos(half));
    }

    /** The rotation that turns the forward axis (-z) onto forwardInWorld, keeping desiredUp up. */
    public static Quaternion lookRotation(Vector3 forwardInWorld, Vector3 desiredUpInWorld) {
        Vector3 forward = forwardInWorld.normalized();
        Vector3 right = Vector3.cross(desiredUpInWorld, forward).normalized();
        if (right.lengthSquared() == 0f) {
            right = Vector3.right();
        }
        Vector3 up = Vector3.cross(forward, right);
        // columns: right, up, forward (the rotated +z axis is forward here)
        float m00 = right.x, m01 = up.x, m02 = forward.x;
        float m10 = right.y, m11 = up.y, m12 = forward.y;
        float m20 = right.z, m21 = up.z, m22 = forward.z;
        float trace = m00 + m11 + m22;
        Quaternion q = new Quaternion();
        if (trace > 0f) {
            float s = (float) Math.sqrt(trace + 1.0) * 2f;
            q.w = 0.25f * s;
            q.x = (m21 - m12) / s;
            q.y = (m02 - m20) / s;
            q.z = (m10 - m01) / s;
        } else if (m00 > m11 && m00 > m22) {
            float s = (float) Math.sqrt(1.0 + m00 - m11 - m22) * 2f;
            q.w = (m21 - m12) / s;
            q.x = 0.25f * s;
            q.y = (m01 + m10) / s;
            q.z = (m02 + m20) / s;
        } else if (m11 > m22) {
            float s = (float) Math.sqrt(1.0 + m11 - m00 - m22) * 2f;
            q.w = (m02 - m20) / s;
            q.x = (m01 + m10) / s;
            q.y = 0.25f * s;
            q.z = (m12 + m21) / s;
        } else {
            float s = (float) Math.sqrt(1.0 + m22 - m00 - m11) * 2f;
            q.w = (m10 - m01) / s;
            q.x = (m02 + m20) / s;
            q.y = (m12 + m21) / s;
            q.z = 0.25f * s;
        }
        return q.normalized();
    }

    public static Quaternion multiply(Quaternion a, Quaternion b) {
        return new Quaternion(
                a.w * b.x + a.x * b.w + a.y * b.z - a.z * b.y,
                a.w * b.y - a.x * b.z + a.y * b.w + a.z * b.x,
                a.w * b.z + a.x * b.y - a.y * b.x + a.z * b.w,
                a.w * b.w - a.x * b.x - a.y * b.y - a.z * b.z);
    }

    public Quaternion normalized() {
        float length = (float) Math.sqrt(x * x + y * y + z * z + w * w);
        return length == 0f ? identity() : new Quaternion(x / length, y / length, z / length, w / length);
    }

    /** Spherical interpolation from start (t = 0) to end (t = 1) the short way round. */
    public static Quaternion slerp(Quaternion start, Quaternion end, float t) {
        float dot = start.x * end.x + start.y * end.y + start.z * end.z + start.w * end.w;
        Quaternion e = end;
        if (dot < 0f) {
            dot = -dot;
            e = new Quaternion(-end.x, -end.y, -end.z, -end.w);
        }
        float s0, s1;
        if (dot > 0.9995f) {
            s0 = 1f - t;
            s1 = t;
        } else {
            double theta = Math.acos(dot);
            double sin = Math.sin(theta);
            s0 = (float) (Math.sin((1 - t) * theta) / sin);
            s1 = (float) (Math.sin(t * theta) / sin);
        }
        return new Quaternion(s0 * start.x + s1 * e.x, s0 * start.y + s1 * e.y,
                s0 * start.z + s1 * e.z, s0 * start.w + s1 * e.w).normalized();
    }

    @Override
    public String toString() {
        return "[x=" + x + ", y=" + y + ", z=" + z + ", w=" + w + "]";
    }
}

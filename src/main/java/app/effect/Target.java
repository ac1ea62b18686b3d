/*
 * Properties actions read and write on what they animate: position, a separate offset used by
 * Shake, rotation, alpha and a looping flag set by the flag actions.
 */
package app.effect;

public abstract interface Target {

    void setOffsetX(float offsetX);

    void setLooping(boolean reverse);

    void setOffsetY(float offsetY);

	void setX(float value);

	float getY();

	void setY(float value);

	float getRotation();

	float getAlpha();

	void setRotation(float value);

    float getX();

    void setAlpha(float alpha);

    float getOffsetX();

    float getOffsetY();
}

/*
 * Animates a Matrix by interpolating each of its nine values linearly; evaluate casts its
 * arguments and delegates to evaluateMatrix.
 */
package unnamed;

import android.animation.TypeEvaluator;
import android.graphics.Matrix;

public class MatrixEvaluator implements TypeEvaluator {
    //预分配9个元素的float数组startValues和endValues
    public final float[] startValues = new float[9], endValues = new float[9];
    /**
     * Every call returns this same object, so each evaluation overwrites the previous result;
     * callers must copy it to keep it.
     */
    public final Matrix tempMatrix = new Matrix();

    public Matrix evaluateMatrix(float fraction, Matrix startValue,
                                 Matrix endValue) {  //按fraction在两个矩阵之间逐元素插值
        float[] start = startValues, endVal = endValues; //临时数组分别存储了动画的起始值和结束值
        startValue.getValues(start);  //读取两个矩阵的元素值到start、endVal中
        endValue.getValues(endVal);
        for (int i = 0; i < 9; ++i) {
            float diff = endVal[i] - start[i]; //结束值与起始值之差
            // Example: start 2, end 6, fraction 0.25 gives 2 + 4 × 0.25 = 3. The result replaces
            // the end value in place, and that array is then loaded into the matrix.
            endVal[i] = start[i] + (diff * fraction); //差值乘以fraction再加上起始值，得到当前值
        }
        Matrix tmp = tempMatrix;  //复用同一个矩阵对象
        tmp.setValues(endValues);  //用插值结果设置矩阵并返回
        return tmp;
    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        return evaluateMatrix(fraction, (Matrix) startValue, (Matrix) endValue);
    }
}

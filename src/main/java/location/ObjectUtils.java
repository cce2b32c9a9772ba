package location;

public final class ObjectUtils extends EmptyBase 
{
	/**
	 * equal(null, x) is false for non-null x, and x.equals is never called then.
	 */
	public static boolean equal(Object a, Object b) 
	{
		// 같은 참조이거나 둘 다 null 이면 true, 아니면 equals 로 비교한다.
		return a == b || (a != null && a.equals(b));
	}
}

/*
 * Holds a function reference with an arity and a packed flag word, whose low bit goes to the
 * superclass and whose remaining bits become flags. Equality and hashing are built from the
 * inherited fields d, e and b() plus arity and flags. toString first sets the inherited field a to
 * this if it is null, then either delegates to a or prints a text that says Kotlin reflection is
 * not available.
 */
package unnamed;

public class CallableFunctionReference extends pb {
   public final int flags;
   public final int arity;

   public CallableFunctionReference(int arity, Object receiver, Class<?> owner, String name, String signature, int packedFlags) {
      super(receiver, owner, name, signature, (packedFlags & 1) == 1);
      this.arity = arity;
      // Shifting drops the bit already passed to super, so packedFlags 5 gives true to super and
      // flags 2.
      this.flags = packedFlags >> 1;
   }

   public CallableFunctionReference(int arity, Object receiver) {
      // Owner, name and signature are null and the packed flags are 0, so the superclass gets
      // false.
      this(arity, receiver, (Class)null, (String)null, (String)null, 0);
   }

   public CallableFunctionReference(int arity) {
      this(arity, ob.a);
   }

   @Override
   public final boolean equals(Object other) {
      if (other == this) {
         return true;
      } else {
         pb reference;
         if (other instanceof CallableFunctionReference) {
            reference = (pb)other;
            // All six checks must hold, including the kw.a comparisons of b and of b().
            if (this.d.equals(((CallableFunctionReference)reference).d) && this.e.equals(((CallableFunctionReference)reference).e) && this.flags == ((CallableFunctionReference)reference).flags && this.arity == ((CallableFunctionReference)reference).arity && kw.a(this.b, reference.b) && kw.a(this.b(), reference.b())) {
               return true;
            }
         } else if (other instanceof CallableFunctionReference) {
            // never reached: the branch above already takes every CallableFunctionReference
            reference = this.a;
            if (reference == null) {
               pd0.a.getClass();
               this.a = this;
               reference = this;
            } else {
               reference = this.a;
            }

            return other.equals(reference);
         }

         return false;
      }
   }

   @Override
   public final int hashCode() {
      int ownerHash;
      // A null b() adds nothing, so such references hash only on d and e; otherwise the result is
      // (b().hashCode()*31 + d.hashCode())*31 + e.hashCode().
      if (this.b() == null) {
         ownerHash = 0;
      } else {
         ownerHash = this.b().hashCode() * 31;
      }

      int nameHash = this.d.hashCode();
      return (ownerHash + nameHash) * 31 + this.e.hashCode();
   }

   @Override
   public final String toString() {
      pb reflected = this.a;
      // The null check runs once, because after it a points at this and later calls skip it.
      if (reflected == null) {
         pd0.a.getClass();
         this.a = this;
         reflected = this;
      }

      if (reflected != this) {
         return reflected.toString();
      } else {
         String name = this.d;
         // toString treats d as the function name, and "<init>" is reported as a constructor.
         return "<init>".equals(name) ? "constructor (Kotlin reflection is not available)" : ViewUtils.concatThree("function ", name, " (Kotlin reflection is not available)");
      }
   }
}

// Stand-in for ButterKnife 8's Unbinder (the runtime is not served with the 7.x API beside it).
package butterknife;

public interface Unbinder {
    void unbind();

    Unbinder EMPTY = new Unbinder() {
        @Override
        public void unbind() {
        }
    };
}

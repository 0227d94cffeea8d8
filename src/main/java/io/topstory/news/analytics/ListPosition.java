package io.topstory.news.analytics;

/**
 * Where a tracked block sits on the detail page, top to bottom. The grade is the reading depth
 * the block stands for.
 */
public enum ListPosition
{
    ZERO(0), ONE(1), TWO(2), THREE(3), FOUR(4), FIVE(5);

    private final int grade;

    ListPosition(int grade)
    {
        this.grade = grade;
    }

    public int getGrade()
    {
        return grade;
    }
}
